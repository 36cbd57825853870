package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.VolumeOption
import com.brabefen.luna.alarms.model.Siren
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class SirenSettingsFragment : Hilt_SirenSettingsFragment() {
    /**
     * Scoped to the activity, so the volume, name, location and disconnect screens reached from
     * here share this currentDevice and currentHub.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    // Reloads the device details once the test activity returns
    private val testLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code is ignored, so details reload even when the test activity is
            // cancelled. The IDs are read when the result arrives.
            viewModel.getAlarmDeviceDetails(viewModel.currentHub.value.ID, viewModel.currentDevice.value.ID)
        }

    private fun goToVolumeSettings(volumeType: VolumeOption) {
        findNavController().navigate(SirenSettingsFragmentDirections.actionAlarmDeviceSettingsSirenSettingsToAlarmDeviceSettingsHubVolume(volumeType))
    }

    private fun navigateToEditDeviceLocation() {
        findNavController().navigate(SirenSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceLocation())
    }

    private fun navigateToEditDeviceName() {
        findNavController().navigate(SirenSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceName(),)
    }

    private fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        val args = Bundle().apply {
            // This key must match the argument name the installation instructions destination
            // reads.
            putString("deviceSerialNumber", deviceSerialNumber)
        }
        findNavController().navigate(R.id.action_global_alarm_installation_instructions, args)
    }

    private fun onDisconnectDevice() {
        findNavController().navigate(SirenSettingsFragmentDirections.actionGlobalDeviceSettingsDisconnectDevice())
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    private fun onTestDeviceSignal() {
        // Throws ClassCastException if the current device is not a Siren.
        val device = (viewModel.currentDevice.value as Siren)
        viewModel.launchTestActivity(requireActivity(), device.volume, testLauncher)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Captured once when the view is created; later status bar changes do not reach the
        // screen.
        val statusBarColor = requireActivity().window.statusBarColor
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            // Recomposes when the device changes, such as after the post-test reload.
            val device by viewModel.currentDevice.collectAsState()
            val loading = viewModel.loading.collectAsState().value
            val integrationsStatus = IntegrationsEventBus.disconnectedIntegration
            val deviceNameSaved = viewModel.changeSavedSuccessfully
            if (loading) {
                ProgressSpinnerModalDefaultText()
            }
            SirenSettingsScreen(viewModel, device as Siren, statusBarColor, integrationsStatus, ::onNavigateBack, ::onTestDeviceSignal, ::onDisconnectDevice, ::goToVolumeSettings, ::navigateToEditDeviceName, ::navigateToEditDeviceLocation, {
                // The device is read when the callback runs, so the serial reflects the latest
                // collected value.
                navigateToInstallationInstructions((device as Siren).serial)
            }, {
                AlarmCmsLauncher.launchCmsContent(requireContext(), (device as Siren).serial ,CmsType.TROUBLESHOOT)
            }, { updatedDevice -> viewModel.updateAlarmDevice(updatedDevice) }, deviceNameSaved)
        }

        return composeView
    }
}
