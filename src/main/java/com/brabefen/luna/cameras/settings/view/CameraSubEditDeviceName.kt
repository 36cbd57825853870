/*
 * Renders the rename screen for a camera, but only once the settings view model reports a
 * successful state that holds a camera. It reads two view-model flows and seeds the edit state
 * with the camera's current name. Typing, clearing and saving are passed to the view model, and
 * the change-name state that comes back drives the banner, the Save button and the spinner. A
 * local back-press flag is shared by the system back handler, the top-bar back action and the quit
 * dialog.
 */
package com.brabefen.luna.cameras.settings.view

import com.pelnetro.design.theme.Icons
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.ui.common.universal.setting.BannerState
import com.brabefen.luna.ui.common.universal.setting.EditDeviceNameScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal

@Composable
fun CameraSubEditDeviceName(
    viewModel: CameraSettingsViewModel,
    titleResId:Int,
    onTopAppBarClickLeft: () -> Unit
) {
    // Anything other than Success, or a null state or camera, renders nothing, so no effect or
    // back handler is registered.
    val cameraViewResult = viewModel.cameraViewState.collectAsState().getCameraViewResult()
    if (cameraViewResult is ViewModelResult.Success) {
        val cameraViewState = cameraViewResult.value
        if(cameraViewState != null) {
            cameraViewState.camera?.let { camera ->
                val changeNameState = viewModel.editNameSettingViewState.collectAsState().getChangeNameState()
                // Keyed on Unit, the seeding runs once per entry into composition, and
                // recompositions caused by typing do not repeat it.
                LaunchedEffect(key1 = Unit, block = { viewModel.editNameSetInitial(camera.name) })

                // backPressCalled exists to intercept the system back button state. When the system back button
                // state is selected and the Save button is enabled, this will intercept the back call and
                // display the bottom warning dialog. If the Save Button is disabled, then the systemBack function
                // will be allowed to complete.
                val backPressCalled = remember { mutableStateOf(false) }

                // A null save result shows no banner.
                val bannerState = when (changeNameState.isSavedSuccessfully) {
                    true -> BannerState.BANNER_SUCCESS
                    false -> BannerState.BANNER_FAILURE
                    null -> BannerState.NO_BANNER
                }

                // Captured during composition because the save callback runs later, outside
                // composition, where the composition local cannot be read.
                val focusManager = LocalFocusManager.current
                val interactionSource = remember { MutableInteractionSource() }
                // With Save enabled, leaving raises the quit dialog through backPressCalled.
                // Otherwise it navigates away at once.
                val backFunction = {
                    if(changeNameState.isSaveButtonEnabled) {
                        // This flag feeds showQuitDialog, which stays shown until Cancel resets
                        // the flag or Quit navigates away.
                        backPressCalled.setBackPressCalled(true)
                    } else {
                        onTopAppBarClickLeft.invoke()
                    }
                }

                BackHandler(enabled = changeNameState.isSaveButtonEnabled) {
                    // Enabled only while Save is enabled, so unsaved edits raise the modal.
                    backFunction.invoke()
                }

                // Save clears the previous save result, drops focus from the field and then saves.
                // Clear sends an empty string through the same verification as typing.
                EditDeviceNameScreen(
                    bannerState = bannerState,
                    interactionSource = interactionSource,
                    handleBack = {
                        backFunction.invoke()
                    },
                    trailingIcon = Icons.XMARK_CIRCLE_FILLED.resId,
                    deviceName = changeNameState.newName,
                    hint = if (changeNameState.hintResId != null)
                        stringResource(changeNameState.hintResId)
                    else
                        "",
                    onNameChanged = { name ->
                        viewModel.editNameVerifyCandidate(name)
                    },
                    onClickTrailing = {
                        viewModel.editNameVerifyCandidate("")
                    },
                    isReadOnly = false,
                    onSaveDeviceName = {
                        viewModel.clearChangeSaved()
                        focusManager.clearFocus()
                        viewModel.editNameSave()
                    },
                    isEnabled = true,
                    isLoading = changeNameState.isInProgress,
                    isSaveEnabled = changeNameState.isSaveButtonEnabled,
                    showQuitDialog = backPressCalled.getBackPressCalled(),
                    onQuitDialogClickQuit = onTopAppBarClickLeft,
                    onQuitDialogClickCancel = {
                        backPressCalled.setBackPressCalled(false)
                    },
                    maxLength = 40,
                    onClearBannerState = {
                        viewModel.clearChangeSaved()
                    },
                    cursorSelection = CursorSelection.SELECT_ALL
                )
                // The modal spinner overlays the screen while isInProgress is true, alongside the
                // screen's own isLoading flag.
                if (changeNameState.isInProgress) {
                    PelneTroProgressSpinnerModal(stringResource(R.string.saving_text))
                }
            }
        }
    }
}

/**
 * These accessors only read or write a state's value. This one is internal and the others are
 * private to the file.
 */
internal fun State<ViewModelResult<CameraSettingsViewModel.CameraViewState>>.getCameraViewResult() = value
private fun State<CameraSettingsViewModel.ViewState.ChangeNameSettingViewState>.getChangeNameState() = value
private fun MutableState<Boolean>.getBackPressCalled() = value
private fun MutableState<Boolean>.setBackPressCalled(set: Boolean) {
    value = set
}
