package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.model.AlarmKeypad
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlarmKeypadSettingsFragment : Hilt_AlarmKeypadSettingsFragment() {

    /**
     * Scoped to the activity, so this same instance is shared with the other fragments that
     * activity hosts and outlives this fragment's view.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Captured once, when the view is created, and passed to the screen as its initial status
        // bar color.
        val statusBarColor = requireActivity().window.statusBarColor
        return ComposeView(requireContext()).apply {
            setContent {
                val device = viewModel.currentDevice.collectAsState()
                val loading = viewModel.loading.collectAsState()
                val changeSavedSuccessfully = viewModel.changeSavedSuccessfully

                // The spinner is added alongside the settings screen, not instead of it.
                if (loading.value) {
                    ProgressSpinnerModalDefaultText()
                }

                AlarmKeypadSettingsScreen(
                    alarmDeviceSettingsViewModel = viewModel,
                    alarmDevice = device.value as AlarmKeypad,
                    navigateBack = ::onNavigateBack,
                    testDeviceSignal = ::testDeviceSignal,
                    navigateToDisconnectDevice = ::disconnectDevice,
                    navigateToEditDeviceName = ::navigateToEditDeviceName,
                    navigateToEditDeviceLocation = ::navigateToEditDeviceLocation,
                    updateAlarmDevice = { updatedDevice -> viewModel.updateAlarmDevice(updatedDevice) },
                    navigateToInstallationInstructions = { navigateToInstallationInstructions((device.value as AlarmKeypad).serial) },
                    navigateToTroubleshoot = { AlarmCmsLauncher.launchCmsContent(
                        requireContext(),(device.value as AlarmKeypad).serial, CmsType.TROUBLESHOOT) },
                    navigateToHowToUse = { AlarmCmsLauncher.launchCmsContent(
                        requireContext(),(device.value as AlarmKeypad).serial, CmsType.HOW_TO_USE) },
                    initialStatusBarColor = statusBarColor,
                    changeSavedSuccessfully=changeSavedSuccessfully
                )
            }
        }
    }

    private fun navigateToEditDeviceLocation() {
        val action = AlarmKeypadSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceLocation()
        findNavController().navigate(action)
    }

    private fun navigateToEditDeviceName() {
        val action = AlarmKeypadSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceName()
        findNavController().navigate(action)
    }

    private fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        val args = Bundle().apply {
            // The destination must read its argument under this exact key.
            putString("deviceSerialNumber", deviceSerialNumber)
        }
        findNavController().navigate(
            R.id.action_global_alarm_installation_instructions, args
        )
    }

    fun testDeviceSignal() {
        viewModel.launchTestActivity(requireActivity())
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    fun disconnectDevice() {
        val action = AlarmKeypadSettingsFragmentDirections.actionGlobalDeviceSettingsDisconnectDevice()
        findNavController().navigate(action)
    }
}
