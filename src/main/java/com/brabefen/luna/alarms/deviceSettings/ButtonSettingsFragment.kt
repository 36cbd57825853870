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
import com.brabefen.luna.alarms.model.Button
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ButtonSettingsFragment : Hilt_ButtonSettingsFragment() {

    /**
     * Shared with the activity, so edits saved from the name, location, chime and mode screens
     * show here without reloading.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view from super is discarded; the ComposeView below is this fragment's whole UI.
        super.onCreateView(inflater, container, savedInstanceState)
        // Read once at view creation and handed to the screen as its window colour.
        val statusBarColor = requireActivity().window.statusBarColor
        return ComposeView(requireContext()).apply {
            setContent {
                val device by viewModel.currentDevice.collectAsState()
                val loading by viewModel.loading.collectAsState()
                // Collected so that each integration event recomposes this content, and used as
                // the key below.
                val params = IntegrationsEventBus.events.collectAsState()
                // Panic buttons and doorbells are linked to cameras differently
                val isCameraOnline by remember(params.value) {
                    // The current device must be a Button; any other type throws
                    // ClassCastException here and in the callbacks below. The camera link is
                    // looked up again only when the event bus emits.
                    if ((device as Button).panicAlarmEnabled) {
                        mutableStateOf(IntegrationsEventBus.isCameraConnectedToPanicButton(device.ID))
                    } else {
                        mutableStateOf(IntegrationsEventBus.isCameraConnectedToDoorbell(device.ID))
                    }
                }
                val disconnectedIntegration = IntegrationsEventBus.disconnectedIntegration
                val changeSavedSuccessfully = viewModel.changeSavedSuccessfully

                if (loading) {
                    ProgressSpinnerModalDefaultText()
                }

                // Drawn whether or not the spinner is showing.
                ButtonSettingsScreen(
                    viewModel = viewModel,
                    button = device as Button,
                    isCameraOnline = isCameraOnline,
                    windowColor = statusBarColor,
                    disconnectedIntegration = disconnectedIntegration,
                    onBack = ::onNavigateBack,
                    onChangeButtonMode = ::onChangeButtonMode,
                    onChangeChimeTone = ::onChangeChimeTone,
                    onTestDeviceSignal = ::onTestDeviceSignal,
                    onDisconnectDevice = ::onDisconnectDevice,
                    navigateToEditDeviceName = ::navigateToEditDeviceName,
                    navigateToEditLocation = ::navigateToEditDeviceLocation,
                    onChangeIntegration = {
                        val eventType = if ((device as Button).panicAlarmEnabled)
                            IntegrationEventType.ALARM_PANIC_BUTTON_PRESSED
                        else IntegrationEventType.ALARM_DOORBELL_PRESSED
                        val commandType = if ((device as Button).panicAlarmEnabled) {
                            // Panic button presses start a camera recording; doorbell presses
                            // start a video call.
                            IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING
                        } else IntegrationActionType.COMMAND_DOORBELL_CAMERA_VIDEOCALL
                        AlarmDeviceSettingsActivity.launchConnectToCameraActivity(
                            requireContext(), isCameraOnline, eventType, commandType,
                            viewModel.currentHub.value.ID, viewModel.currentHub.value.houseId,
                            viewModel.currentDevice.value.ID
                        )
                    },
                    onChangeDeviceVolume = { updatedDevice ->
                        viewModel.updateAlarmDevice(updatedDevice)
                    },
                    learnMore = {
                        navigateToInstallationInstructions(buttonSerialNumber = (device as Button).serial)
                    },
                    getHelp = {
                        AlarmCmsLauncher.launchCmsContent(
                            requireContext(),
                            (device as Button).serial,
                            CmsType.TROUBLESHOOT
                        )
                    },
                    showFooter = changeSavedSuccessfully
                )
            }
        }
    }

    private fun onTestDeviceSignal() {
        // Needs the activity rather than the fragment context to start the test screen.
        viewModel.launchTestActivity(requireActivity())
    }

    private fun navigateToInstallationInstructions(buttonSerialNumber: String) {
        val bundle = Bundle()
        // The key must match the argument name the installation instructions destination reads.
        bundle.putString("deviceSerialNumber", buttonSerialNumber)
        findNavController().navigate(R.id.action_global_alarm_installation_instructions, bundle)
    }

    fun onChangeButtonMode() {
        findNavController().navigate(
            ButtonSettingsFragmentDirections
                .actionAlarmDeviceSettingsButtonSettingsToDeviceSettingsButtonMode()
        )
    }

    private fun onChangeChimeTone() {
        findNavController().navigate(
            ButtonSettingsFragmentDirections
                .actionAlarmDeviceSettingsButtonSettingsToDeviceSettingsChangeChimeTones()
        )
    }

    private fun onDisconnectDevice() {
        findNavController().navigate(
            ButtonSettingsFragmentDirections
                .actionGlobalDeviceSettingsDisconnectDevice()
        )
    }

    private fun onNavigateBack() {
        // Returns to whichever screen opened these settings.
        findNavController().popBackStack()
    }

    private fun navigateToEditDeviceName() {
        findNavController().navigate(
            ButtonSettingsFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceName()
        )
    }

    private fun navigateToEditDeviceLocation() {
        findNavController().navigate(
            ButtonSettingsFragmentDirections
                .actionGlobalDeviceSettingsEditDeviceLocation()
        )
    }
}
