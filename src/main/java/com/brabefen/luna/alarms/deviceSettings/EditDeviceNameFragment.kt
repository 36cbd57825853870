/*
 * Renames an alarm device. The fragment hosts a Compose view that shares an activity-scoped view
 * model with the screen. The screen keeps a draft name and the last saved name, and compares them
 * to decide whether saving is allowed and whether leaving needs a quit dialog. It reacts to three
 * view model streams: name validation, the save result and the list of all devices. Saving stages
 * the name in updatedProperties before updateAlarmDevice runs. Leaving resets the name processing
 * state before popping the back stack.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.AlarmDevice
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setting.BannerState
import com.brabefen.luna.ui.common.universal.setting.EditDeviceNameScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.theme.Icons
import kotlinx.coroutines.flow.collectLatest
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class EditDeviceNameFragment : Hilt_EditDeviceNameFragment() {

    /**
     * Scoped to the activity, so this state outlives the fragment and is shared with other screens
     * in the same activity.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    private fun onNavigateBack() {
        // Reset before leaving, because the shared view model would otherwise still hold this
        // visit's Success or Failure when the screen is opened again.
        viewModel.resetDeviceNameProcessingState()
        findNavController().popBackStack()
    }

    fun onSaveChanges(device: AlarmDevice, newName: String) {
        // The name is staged under the key "name" before updateAlarmDevice is called. The device
        // passed in is the one the screen was composed with, not the edited copy.
        viewModel.updatedProperties.addProperty("name", newName)
        viewModel.updateAlarmDevice(device)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // The window's status bar colour is read once per composition and passed on as
                // index.
                val statusBar = requireActivity().window.statusBarColor
                // Recomposes whenever currentDevice emits, but the screen's remembered names are
                // not reset by later emissions.
                val device by viewModel.currentDevice.collectAsState()
                val focusManager = LocalFocusManager.current

                MainTheme {
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            // Tapping anywhere outside an input clears the current focus
                            .clickable(
                                remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                focusManager.clearFocus()
                            },
                    ) {
                        EditDeviceNameScreen(
                            alarmDevice = device,
                            onNavigateBack = { onNavigateBack() },
                            onSaveChanges = { d, n -> onSaveChanges(d, n) },
                            viewModel = viewModel,
                            index = statusBar,
                        )
                    }
                }
            }
        }
    }
}

private val logger: Logger = LoggerFactory.getLogger("EditDeviceNameFragment")

@Composable
fun EditDeviceNameScreen(
    alarmDevice: AlarmDevice,
    onNavigateBack: () -> Unit,
    onSaveChanges: (AlarmDevice, String) -> Unit,
    viewModel: AlarmDeviceSettingsViewModel,
    index: Int
) {
    // deviceName is the last saved name and deviceNameInput is the draft. Neither remember has a
    // key, so a new alarmDevice does not overwrite them. For example, opening on "Kitchen" and
    // typing "Hall" leaves deviceName as "Kitchen", which enables saving.
    var deviceName by remember { mutableStateOf(alarmDevice.name) }
    var deviceNameInput by remember { mutableStateOf(deviceName) }
    val allAlarmDevicesState = viewModel.allAlarmDevicesProcessingState.collectAsState()
    val deviceNameState = viewModel.deviceNameProcessingState.collectAsState()

    // Set on a validation failure. While it is set, the save button is disabled and the hint can
    // show.
    var isSubmitted by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager = LocalFocusManager.current
    // Despite its name, this flag controls whether the quit dialog is shown.
    var isFocused by remember { mutableStateOf(false) }
    var isError by remember { mutableStateOf(BannerState.NO_BANNER) }
    // Holds the last value from onFocusChange. The hint appears only while this is false.
    var isHintDismissed by remember { mutableStateOf(false) }

    // Leaves the screen only when the name is unchanged and not blank; otherwise raises the focus flag
    fun handleBackNavigation() {
        // With "Kitchen" saved: a draft of "Hall" opens the dialog, a draft of "Kitchen" leaves,
        // and an empty draft opens the dialog.
        if (deviceName != deviceNameInput && deviceNameInput.isNotBlank()) {
            isFocused = true
        } else if (deviceNameInput.isNotBlank()) {
            onNavigateBack()
        } else {
            isFocused = true
        }
    }

    // System back goes through the same check as the on-screen back action.
    BackHandler {
        handleBackNavigation()
    }

    // Re-runs on each new processing value. A Success carrying SaveDeviceNameData or
    // DeviceNameVerified clears isSubmitted. A Failure sets it. Processing and other values change
    // nothing.
    LaunchedEffect(key1 = deviceNameState.value) {
        (deviceNameState.value as? ViewModelResult.Success)?.let { successResult ->
            val data = successResult.value as? AlarmDeviceSettingsViewModel.DeviceNameViewState
            if (data is AlarmDeviceSettingsViewModel.DeviceNameViewState.SaveDeviceNameData ||
                data == AlarmDeviceSettingsViewModel.DeviceNameViewState.DeviceNameVerified
            ) {
                isSubmitted = false
            } else {
                logger.warn("viewState success with no data in EditDeviceNameScreen")
            }
        } ?: (deviceNameState.value as? ViewModelResult.Failure)?.let { failure ->
            isSubmitted = true
            val error = failure.cause
            if (error is AlarmDeviceSettingsViewModel.EditDeviceNameError.EmptyNameError) {
                logger.warn("viewState failure with EmptyNameError in EditDeviceNameScreen")
            } else {
                logger.warn("viewState failure with no type in EditDeviceNameScreen")
            }
        }
    }

    // A single collector for the composable's lifetime. On success, the draft becomes the saved
    // name, which disables the save button again. On failure, deviceName is kept, so the button
    // stays enabled for a retry.
    LaunchedEffect(key1 = Unit) {
        viewModel.changeSavedSuccessfully.collectLatest { success ->
            if (success) {
                isError = BannerState.BANNER_SUCCESS
                deviceName = deviceNameInput
            } else {
                isError = BannerState.BANNER_FAILURE
            }
        }
    }
    // Nothing is drawn until the device list has loaded. This matters because onSaveDeviceName
    // casts the state to Success without checking.
    if (allAlarmDevicesState.value is ViewModelResult.Success) {
        Box(contentAlignment = Alignment.TopStart) {
            // Edits are cut to 40 characters to match maxLength. Every edit or clear calls
            // verifyDeviceName, and its result comes back through deviceNameState.
            EditDeviceNameScreen(
                interactionSource = interactionSource,
                handleBack = { handleBackNavigation() },
                bannerState = isError,
                trailingIcon = Icons.XMARK_CIRCLE_FILLED.resId,
                deviceName = deviceNameInput,
                hint = if (isSubmitted && !isHintDismissed) stringResource(R.string.enter_device_name) else "",
                onNameChanged = {
                    deviceNameInput = it.take(40)
                    viewModel.verifyDeviceName(deviceNameInput)
                },
                onClickTrailing = {
                    deviceNameInput = ""
                    viewModel.verifyDeviceName(deviceNameInput)
                },
                isReadOnly = false,
                onSaveDeviceName = {
                    val allAlarmDeviceNames =
                        (allAlarmDevicesState.value as ViewModelResult.Success<List<AlarmDevice>>).value.map { it.name }
                    if (deviceNameInput in allAlarmDeviceNames) {
                        // Matching is exact and case-sensitive against every device's name,
                        // including this device's own. With "Kitchen" and "Hall" present, "Hall"
                        // shows the failure banner without saving, while "hall" is saved.
                        isError = BannerState.BANNER_FAILURE
                    } else {
                        // Clears the submitted flag and drops focus before saving. deviceName
                        // changes only later, when changeSavedSuccessfully emits true.
                        isSubmitted = false
                        focusManager.clearFocus()
                        onSaveChanges(alarmDevice, deviceNameInput)
                    }
                },
                isEnabled = deviceName != deviceNameInput && !isSubmitted,
                isLoading = deviceNameState.value is ViewModelResult.Processing,
                showQuitDialog = isFocused,
                onQuitDialogClickQuit = { onNavigateBack() },
                onQuitDialogClickCancel = { isFocused = false },
                maxLength = 40,
                onClearBannerState = { isError = BannerState.NO_BANNER },
                cursorSelection = CursorSelection.END,
                onFocusChange = { isHintDismissed = it }
            )
        }
    }
}
