/*
 * Lets the user choose where an alarm device is located, either during first setup or from device
 * settings, as chosen by the inDeviceSettings navigation argument. In setup mode, the selected
 * location id is written into the shared setup data and the flow moves on to naming the device. A
 * quit attempt shows a confirmation dialog, and confirming it leaves setup for the keychain
 * activity. In settings mode, the change-location host saves through the settings view model. Back
 * navigation pops this destination in both modes.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.ui.common.universal.location.StatefulDeviceLocationScreen
import com.brabefen.luna.ui.common.universal.location.viewmodel.UniversalLocationViewModel
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.common.universal.location.ChangeLocationNavHost
import com.brabefen.luna.ui.common.universal.location.ChooseLocationNavHost
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint

@Composable
@Preview
fun DeviceLocationScreenPreview() {
    // Uses a default-constructed view model and empty lambdas, false, null and 0 for the remaining
    // arguments so the screen can render in the preview tool.
    val viewModel: UniversalLocationViewModel = viewModel();
    StatefulDeviceLocationScreen(universalLocationViewModel = viewModel, {}, false, {}, {}, {}, null, 0)
}

@AndroidEntryPoint
class DeviceLocationFragment : Hilt_DeviceLocationFragment() {

    private val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    private val settingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    private val args: DeviceLocationFragmentArgs by navArgs()

    private fun navigateBackOrExit() {
        // The settings flow returns to the previous screen, while setup exits completely by
        // clearing the task stack and opening the keychain activity.
        if (args.inDeviceSettings) {
            findNavController().popBackStack()
        } else {
            LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
        }
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    @SuppressLint("StateFlowValueCalledInComposition")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val oldStatusBarColor = requireActivity().window.statusBarColor
                // The remember call keeps the dialog flag across recompositions. Only the setup
                // host's quit callback sets it to true.
                val openQuitDeviceSetupConfirmationDialog = remember { mutableStateOf(false) }
                Box(contentAlignment = Alignment.TopStart) {
                    // Placed in the same Box as the location host, the dialog is composed over it
                    // at the top-start position whenever the flag is true.
                    if (openQuitDeviceSetupConfirmationDialog.value) {
                        QuitDeviceSetUpConfirmationDialog(
                            onCancel = { openQuitDeviceSetupConfirmationDialog.value = false },
                            onDismissSetup = {
                                openQuitDeviceSetupConfirmationDialog.value = false
                                navigateBackOrExit()
                            },
                        )
                    }
                    if (!args.inDeviceSettings) {
                        ChooseLocationNavHost(
                            houseId = setupDataViewModel.userHouse?.id ?: throw IllegalStateException("houseId can't be null"),
                            onAttemptQuitRegistrationClicked = { openQuitDeviceSetupConfirmationDialog.value = true },
                            onLocationSelected = { onContinue(it) },
                            onNavigateBack = { onNavigateBack() },
                            titleText = stringResource(R.string.universal_choose_location),
                            saveLabel = stringResource(id = R.string.continue_string)
                        )
                    } else {
                        // Each of these values is read once from the settings view model's state
                        // holders when this content composes, rather than being collected. A later
                        // change to the current hub or device does not by itself refresh the host,
                        // which is why the lint warning is suppressed.
                        ChangeLocationNavHost(
                            houseId = settingsViewModel.currentHub.value.houseId,
                            initialSelectedLocationName = settingsViewModel.currentDevice.value.location,
                            iconRes = settingsViewModel.currentDevice.value.icon.resId,
                            saveLocation = settingsViewModel::setDeviceLocation,
                            onNavigateBack = { onNavigateBack() },
                        )
                    }
                }
            }
        }
    }

    /**
     * Receives the location chosen in setup mode, stores it on the shared setup data, and moves on
     * to the naming step.
     */
    fun onContinue(
        location: UniversalDeviceLocation?,
    ) {
        // A null location is stored as an empty string, so the setup data's location is never null
        // after this step.
        setupDataViewModel.alarmSetupData.location = location?.locationId ?: ""
        findNavController().navigate(DeviceLocationFragmentDirections.actionDeviceLocationFragmentToNameDeviceFragment())
    }
}
