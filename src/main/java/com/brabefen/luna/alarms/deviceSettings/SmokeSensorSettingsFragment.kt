package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.model.SmokeSensor
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SmokeSensorSettingsFragment : Hilt_SmokeSensorSettingsFragment() {
    /**
     * Scoped to the activity, so the edit-name, edit-location and disconnect screens share this
     * instance and their saved changes appear here on return.
     */
    private val viewModelDelegate = activityViewModels<AlarmDeviceSettingsViewModel>()
    internal val viewModel get() = viewModelDelegate.value

    private fun navigateToEditDeviceName() {
        findNavController().navigate(
            SmokeSensorSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceName()
        )
    }

    private fun navigateToEditDeviceLocation() {
        findNavController().navigate(
            SmokeSensorSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceLocation()
        )
    }

    private fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        val bundle = Bundle()
        // This key must match the argument name the installation-instructions destination reads,
        // because a raw action id bypasses typed arguments.
        bundle.putString("deviceSerialNumber", deviceSerialNumber)
        findNavController()
            .navigate(
                R.id.action_global_alarm_installation_instructions, bundle
            )
    }

    private fun onDisconnectDevice() {
        findNavController().navigate(
            SmokeSensorSettingsFragmentDirections.actionGlobalDeviceSettingsDisconnectDevice()
        )
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    private fun onTestDeviceSignal() {
        // requireActivity throws if the fragment is no longer attached when the test is started.
        viewModel.launchTestActivity(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result of super is discarded; the ComposeView below is the only view this fragment
        // shows.
        super.onCreateView(inflater, container, savedInstanceState)

        // Read once, before composition, so the settings screen can use the activity's status bar
        // colour.
        val statusBarColor = requireActivity().window.statusBarColor

        return ComposeView(requireContext()).apply {
            setContent {

                // Collected as state so a device update from the shared view model recomposes the
                // screen.
                val currentDevice = viewModel.currentDevice.collectAsState()
                val loading = viewModel.loading.collectAsState()
                val eventsBus = IntegrationsEventBus
                val events by eventsBus.events.collectAsState()
                // Re-evaluated whenever the integration events change
                val isCameraConnectedToDevice = remember(events) {
                    mutableStateOf(
                        eventsBus.isCameraConnectedToSmokeSensor(currentDevice.value.getID(),)
                    )
                }
                val isDisconnectedFromIntegration = eventsBus.disconnectedIntegration
                val deviceSavedSuccessfully = viewModel.changeSavedSuccessfully

                if (loading.value) {
                    ProgressSpinnerModalDefaultText()
                }

                // The cast throws if the current device is not a SmokeSensor, so this fragment
                // must only be reached for smoke sensors.
                SmokeSensorSettings(
                    viewModel = viewModel,
                    device = currentDevice.value as SmokeSensor,
                    isCameraConnectedToDevice = isCameraConnectedToDevice.value,
                    statusBarColor = statusBarColor,
                    isDisconnectedFromIntegration = isDisconnectedFromIntegration,
                    onNavigateBack = this@SmokeSensorSettingsFragment::onNavigateBack,
                    onTestDeviceSignal = this@SmokeSensorSettingsFragment::onTestDeviceSignal,
                    onDisconnectDevice = this@SmokeSensorSettingsFragment::onDisconnectDevice,
                    onNavigateToEditDeviceName = this@SmokeSensorSettingsFragment::navigateToEditDeviceName,
                    onNavigateToEditDeviceLocation = this@SmokeSensorSettingsFragment::navigateToEditDeviceLocation,
                    onConnectCameraLaunchIntegrationsNav = {
                        AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                            context = requireContext(),
                            isConnected = isCameraConnectedToDevice.value,
                            eventType = IntegrationEventType.ALARM_SMOKE_SENSOR_TRIGGERED,
                            actionType = IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING,
                            currentHubId = viewModel.currentHub.value.getID(),
                            houseId = viewModel.currentHub.value.getHouseId(),
                            deviceId = viewModel.currentDevice.value.getID()
                        )
                    },

                    onUpdateDeviceDetails = { viewModel.updateAlarmDevice(it) },
                    onInstallInstructionsLaunchNav = {
                        navigateToInstallationInstructions((currentDevice.value as SmokeSensor).serial)
                    },
                    onTestDeviceSignalLaunchClientBrowser = {
                        AlarmCmsLauncher.launchCmsContent(
                            requireContext(),
                            (currentDevice.value as SmokeSensor).serial,
                            CmsType.TROUBLESHOOT
                        )
                    },
                    changeSavedSuccessfully = deviceSavedSuccessfully
                )
            }
        }
    }
}
