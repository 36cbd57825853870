/*
 * Builds the Compose screens for naming and creating a custom device location.
 * CreateLocationScreen holds no logic of its own: the caller supplies the name text, the maximum
 * length and the flags for the quit dialog, back dialog and error screen, and every click or edit
 * goes back through a callback. StatefulCreateLocationScreen works differently. It collects the
 * view model's creation state, asks for the name through NameInputScreen, and sends the submitted
 * name to createLocationInHouse. It then shows an error screen, a spinner or a one-time success
 * callback depending on that state.
 */
package com.brabefen.luna.ui.common.universal.location

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.universal.location.viewmodel.UniversalLocationViewModel
import com.brabefen.luna.ui.common.universal.setup.NameInputScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroNameInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * The caller owns the name and every visibility flag, so a dialog or the error screen stays shown
 * until the caller clears its flag, typically inside the matching callback.
 */
@Composable
fun CreateLocationScreen(
    nameValue: String,
    hint: String,
    isNameInputEnabled: Boolean,
    showBackDialog: Boolean,
    showQuitDialog: Boolean,
    showErrorScreen: Boolean,
    maxLength: Int,
    onQuitDialogClickQuit: () -> Unit,
    onQuitDialogClickCancel: () -> Unit,
    onBackDialogClickExit: () -> Unit,
    onBackDialogClickCancel: () -> Unit,
    onErrorPageClickRetry: () -> Unit,
    onErrorPageClickClose: () -> Unit,
    handleBack: () -> Unit,
    handleQuit: () -> Unit,
    onNameChanged: (txt: String) -> Unit,
    onClickTrailing: () -> Unit,
    onCreateLocation:() -> Unit,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onFocusChanged: (Boolean) -> Unit = {},
) {
    // Remembered so the same requester survives recomposition; both the trailing-icon click and
    // the initial effect use it to focus the name field.
    val focusRequester = remember { FocusRequester() }

    // Kept as a MutableState object, not only as a delegate, so the focus listener can write it
    // directly while focused reads it.
    val focusedState = remember { mutableStateOf(false) }
    val focused by focusedState

    // Reads the focus state during composition
    if (focused) nameValue.length

    // Everything sits inside MainTheme, so the design-system composables below pick up its theme
    // values.
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // The Scaffold's paddingValues are applied to the ConstraintLayout so the content
            // begins below the top bar instead of underneath it.
            Scaffold(
                topBar = {
                    CreateLocationTopBar(handleBack, handleQuit)
                }
            ) { paddingValues ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                ) {
                    // Two references: the input column is pinned to the top of the layout and the
                    // button dock to the bottom, centred horizontally.
                    val (inputFields, button) = createRefs()
                    Column(modifier = Modifier
                        .padding(
                            start = dimens().spacing16,
                            top = dimens().spacing28,
                            end = dimens().spacing16,
                            bottom = 0.dp
                        )
                        .constrainAs(inputFields) { top.linkTo(parent.top) },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {
                        PelneTroParagraphMediumText(text = stringResource(R.string.window_actuator_create_custom_location_text))
                        // The filter list holds only MaxLengthFilter(maxLength), built from the
                        // caller's maxLength.
                        PelneTroNameInputWithHint(
                            Modifier
                                .focusRequester(focusRequester)
                                .padding(top = dimens().spacing24)
                                .onFocusChanged {
                                    // The state is written before the callback, so focused on the
                                    // next line already holds the new value; gaining focus sets it
                                    // to true and then calls onFocusChanged(true).
                                    focusedState.value = it.isFocused
                                    onFocusChanged(focused)
                                },
                            value = nameValue,
                            onValueChange = onNameChanged,
                            onIconClick = {
                                if (focused) {
                                    // The trailing icon acts only when the field is focused. The
                                    // first tap on an unfocused field just requests focus through
                                    // the else branch.
                                    onClickTrailing()
                                } else {
                                    focusRequester.requestFocus()
                                }
                            },
                            hint = hint,
                            enabled = isNameInputEnabled,
                            interactionSource = interactionSource,
                            filters = mutableListOf(MaxLengthFilter(maxLength))
                        )
                        // Keyed on Unit, so it runs once when the column enters composition and
                        // focuses the field on open. Later recompositions do not request focus
                        // again.
                        LaunchedEffect(Unit) {
                            focusRequester.requestFocus()
                        }
                    }
                    PelneTroButtonDock(modifier = Modifier.constrainAs(button) { bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }) {
                        // The button is enabled only for a non-blank name: "" or "   " disables
                        // it, while " a" enables it.
                        PelneTroPrimaryButton(text = stringResource(R.string.universal_setup_create_custom_location_create_location),
                            enabled = nameValue.isNotBlank(),
                            onClick = onCreateLocation
                        )
                    }
                }

                // Drawn inside the Scaffold content while the flag is true; Cancel and Quit each
                // go to their own caller callback.
                if (showQuitDialog) {
                    QuitConfirmationAlertDialog.Compose(
                        type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
                        onCancel = onQuitDialogClickCancel,
                        onQuit = onQuitDialogClickQuit
                    )
                }

                // Dismissing the dialog from outside and pressing the left button both call
                // onBackDialogClickCancel; only the right button exits.
                if (showBackDialog) {
                    PelneTroAlertDialog(title = stringResource(R.string.universal_setup_device_location_quit_dialog_title),
                        text = stringResource(R.string.universal_setup_device_location_quit_dialog_content),
                        leftButtonText = stringResource(R.string.cancel),
                        rightButtonText = stringResource(R.string.exit),
                        onDismissRequest = onBackDialogClickCancel,
                        leftButtonAction = onBackDialogClickCancel,
                        rightButtonAction = onBackDialogClickExit)
                }
            }

            // Composed after the Scaffold inside the same Surface, so when the flag is set it is
            // drawn on top of the whole screen, top bar included.
            if (showErrorScreen) {
                ErrorScreen(
                    title = stringResource(R.string.dialog_title_error),
                    message = stringResource(id = R.string.network_error_dialog_content),
                    primaryText = stringResource(R.string.try_again),
                    showClose = true,
                    showTertiary = false,
                    showBack = false,
                    showSecondary = false,
                    onCloseClick = onErrorPageClickClose,
                    onPrimaryClick = onErrorPageClickRetry)
            }
        }
    }
}

/**
 * The left-arrow nav icon calls handleBack and the X action icon calls handleQuit.
 */
@Composable
fun CreateLocationTopBar(
    handleBack: () -> Unit,
    handleQuit: () -> Unit,
) {
    PelneTroTopBar(
        title = stringResource(R.string.universal_device_location),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = handleBack,
        actionIcon = Icons.XMARK.resId,
        onActionClick = handleQuit
    )
}

/**
 * Unlike CreateLocationScreen, this screen reads its progress from the view model and ignores any
 * external dialog flags.
 */
@Composable
fun StatefulCreateLocationScreen(
    universalLocationViewModel: UniversalLocationViewModel,
    onLocationCreated: () -> Unit,
    onAttemptQuitRegistrationClicked: () -> Unit,
    onBackPressed: () -> Unit,
    showCloseIcon: Boolean,
) {
    // Every new emission from createHouseLocationViewState recomposes this function and
    // re-evaluates the when below.
    val state by universalLocationViewModel.createHouseLocationViewState.collectAsState()
    // Remembered so a retry after Failure resends the name last submitted. It stays "" until the
    // first submit.
    var nameValue by remember { mutableStateOf("") }

    when (state) {
        is ViewModelResult.Failure -> {
            // Retry calls createLocationInHouse again with the stored nameValue. Close and the
            // close icon's visibility follow showCloseIcon and onAttemptQuitRegistrationClicked.
            ErrorScreen(
                title = stringResource(R.string.dialog_title_error),
                message = stringResource(id = R.string.network_error_dialog_content),
                primaryText = stringResource(R.string.all_try_again),
                showClose = showCloseIcon,
                showBack = false,
                showTertiary = false,
                onCloseClick = onAttemptQuitRegistrationClicked,
                onPrimaryClick = { universalLocationViewModel.createLocationInHouse(nameValue) }
            )
        }
        is ViewModelResult.Processing -> {
            // Shown while the view model reports Processing; the name input below is still
            // composed.
            PelneTroProgressSpinnerModal(stringResource(R.string.saving))
        }
        is ViewModelResult.Success -> {
            // Runs once each time the Success branch enters composition: it first notifies the
            // caller, then calls clearChangeSaved on the view model.
            LaunchedEffect(Unit) {
                onLocationCreated()
                universalLocationViewModel.clearChangeSaved()
            }
        }
        else -> {
            // no-op
        }
    }

    // Always composed, whatever the state. The submit lambda stores the name in nameValue before
    // calling createLocationInHouse, which is what makes the retry work. mapNotNull drops cached
    // locations that have a null name, and the action icon is null when showCloseIcon is false.
    NameInputScreen(
        defaultName = "",
        onPrimaryButtonClicked = {
            nameValue = it
            universalLocationViewModel.createLocationInHouse(nameValue)
        },
        nameList = universalLocationViewModel.cachedHouseLocations.mapNotNull { it.locationName },
        title = stringResource(R.string.universal_device_location),
        subTitle = stringResource(R.string.alarm_device_setup_custom_location_text),
        primaryButtonText = stringResource(R.string.universal_setup_create_custom_location_create_location),
        onActionClick = onAttemptQuitRegistrationClicked,
        actionIconRes = if (showCloseIcon) Icons.XMARK.resId else null,
        onBackPressed = onBackPressed,
        showNavIcon = true
    )
}
