/*
 * Provides the Compose screens for changing a door position sensor's opening style. The top-level
 * screen collects the opening-style view model's uiState and picks one screen per view state: the
 * style picker, a handoff to the calibration activity, a success screen, or an error screen with
 * retry. In the picker, tapping the unchecked row calls updateOpeningModeState and then
 * updateEnableSaveButton, in that order. The Save button calls updateDoorPositionSensorMode(true).
 * While showSpinner is true, a modal spinner covers the picker.
 */
package com.brabefen.luna.doorpositionsensors.openingstyle.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel

import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.calibration.DoorPositionSensorCalibrationActivity
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModelFactory
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode
import com.brabefen.luna.doorpositionsensors.openingstyle.viewmodel.DoorPositionSensorOpeningStyleViewModel
import com.brabefen.luna.doorpositionsensors.openingstyle.viewmodel.DoorPositionSensorOpeningStyleViewModel.ViewState
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCheckboxItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import java.util.Locale

/**
 * Entry composable that routes on viewState. Navigation out of the flow happens only through the
 * two callbacks: onFinishActivity for closing and onSuccess for the success screen.
 */
@Composable
fun DoorPositionSensorOpeningStyleScreen(
    viewModel: DoorPositionSensorOpeningStyleViewModel,
    onFinishActivity: () -> Unit,
    onSuccess: () -> Unit,
) {

    // collectAsState subscribes to the view model's flow, so every new emission recomposes this
    // function with fresh values.
    val state = viewModel.uiState.collectAsState()
    val viewState = state.value.viewState


    // Only the current view state's branch is composed. Leaving a branch removes its content,
    // including any effect it started.
    when (viewState) {
        ViewState.ChangeOpeningStyle -> {
            DoorPositionSensorChangeOpeningStyleScreen(
                viewModel = viewModel,
                onFinishActivity = onFinishActivity,
                openingStyle = state.value.openingStyle,
                enableSaveButton = state.value.enableSaveButton,
                showSpinner = state.value.showSpinner,
            )
        }
        // onFinishActivity is called directly during composition, not inside the effect. It
        // therefore runs on each recomposition of this branch, while the activity start inside
        // LaunchedEffect(Unit) runs once for as long as the branch stays composed.
        ViewState.Calibration -> {
            val context = LocalContext.current
            // Hand over to the calibration flow and close this screen.
            LaunchedEffect(Unit) {
                // The sensor is identified by its serial number. The calibration flow is told it
                // was launched from settings.
                context.startActivity(
                    DoorPositionSensorCalibrationActivity.createIntent(
                        context = context,
                        doorPositionSensorSerialNumber = viewModel.doorPositionSensorSerialNumber,
                        launchedFromSettings = true,
                    )
                )
            }
            onFinishActivity()
        }
        ViewState.Success -> {
            // Builds the shared sensor view model through its Hilt factory, passing the same
            // serial number as the opening-style view model. The creation callback runs only when
            // no instance exists yet for the current ViewModelStoreOwner, so recompositions reuse
            // that instance.
            val model = hiltViewModel<DoorPositionSensorViewModel, DoorPositionSensorViewModelFactory>(
                creationCallback = { factory ->
                    factory.create(doorPositionSensorSerialNumber = viewModel.doorPositionSensorSerialNumber)
                },
            )
            // allDone is fixed to true here, and the setup-complete strings are always used for
            // this flow.
            DoorPositionSensorOpeningStyleSuccessScreen(
                doorPositionSensorViewModel = model,
                onSuccess = onSuccess,
                allDone = true,
                title = stringResource(R.string.all_setup_complete),
                infoMessage = stringResource(R.string.all_setup_complete_content),
            )
        }
        // Retry goes back through the view model's onTryAgain, and back closes the activity. The
        // close and tertiary actions are hidden.
        ViewState.Error -> {
            ErrorScreen(
                title = stringResource(id = R.string.all_error),
                message = stringResource(id = R.string.update_door_position_sensor_opening_style_error_message),
                primaryText = stringResource(id = R.string.all_try_again),
                onPrimaryClick = { viewModel.onTryAgain() },
                showBack = true,
                showClose = false,
                showTertiary = false,
                onBackClick = onFinishActivity,
            )
        }
    }
}

/**
 * Stateless picker: the selected style and the flags come in as parameters from the parent's
 * collected state, and clicks are forwarded to the view model.
 */
@Composable
fun DoorPositionSensorChangeOpeningStyleScreen(
    viewModel: DoorPositionSensorOpeningStyleViewModel,
    onFinishActivity: () -> Unit,
    openingStyle: DoorPositionSensorMode,
    enableSaveButton: Boolean,
    showSpinner: Boolean,
) {
    // Theme and Surface wrap the Scaffold, so the themed background fills the whole screen behind
    // the top bar.
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        stringResource(R.string.door_position_sensor_opening_style),
                        Icons.ARROW_LEFT.resId,
                        onNavClick = onFinishActivity,
                    )
                },
            ) { paddingValues ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The Scaffold's paddingValues keep the content clear of the top bar, and
                    // spacing16 adds side margins.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(paddingValues)
                            .padding(horizontal = MainTheme.dimens.spacing16),
                    ) {
                        // Each label runs through replaceFirstChar, which titlecases a leading
                        // lowercase character with the default locale. For example, "tilt" becomes
                        // "Tilt", and a label that already starts uppercase is left unchanged.
                        Column(modifier = Modifier) {
                            // The currently selected style is shown checked and cannot be toggled.
                            if (openingStyle == DoorPositionSensorMode.TILT) {
                                // No onClick is passed, so tapping the already selected
                                // style does nothing; only the unselected option can change the
                                // mode.
                                PelneTroCheckboxItem(
                                    title = stringResource(R.string.door_position_sensor_opener_tilt)
                                        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
                                    state = CheckboxState.CHECKED,
                                )
                            } else {
                                // Selecting tilt first updates the chosen mode, then asks the view
                                // model to re-evaluate the save button. The new openingStyle
                                // arrives here through uiState and swaps this row to its checked
                                // form.
                                PelneTroCheckboxItem(
                                    title = stringResource(R.string.door_position_sensor_opener_tilt)
                                        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
                                    state = CheckboxState.UNCHECKED,
                                    onClick = {
                                        viewModel.updateOpeningModeState(DoorPositionSensorMode.TILT)
                                        viewModel.updateEnableSaveButton()
                                    },
                                )
                            }
                            // The magnet row mirrors the tilt row. Since each row checks
                            // openingStyle on its own, a mode that is neither TILT nor MAGNET
                            // leaves both rows unchecked and clickable.
                            if (openingStyle == DoorPositionSensorMode.MAGNET) {
                                PelneTroCheckboxItem(
                                    title = stringResource(R.string.door_position_sensor_opener_magnet)
                                        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
                                    state = CheckboxState.CHECKED,
                                )
                            } else {
                                // Same two-call sequence as the tilt row, with MAGNET passed.
                                PelneTroCheckboxItem(
                                    title = stringResource(R.string.door_position_sensor_opener_magnet)
                                        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
                                    state = CheckboxState.UNCHECKED,
                                    onClick = {
                                        viewModel.updateOpeningModeState(DoorPositionSensorMode.MAGNET)
                                        viewModel.updateEnableSaveButton()
                                    },
                                )
                            }
                        }
                        // fillMaxHeight makes the ConstraintLayout take the rest of the column's
                        // height, so linking the dock to the parent's bottom places Save at the
                        // bottom of the screen.
                        ConstraintLayout(modifier = Modifier.fillMaxHeight()) {
                            val buttonDock = createRef()
                            PelneTroButtonDock(
                                modifier = Modifier.constrainAs(buttonDock) {
                                    bottom.linkTo(parent.bottom)
                                },
                            ) {
                                // The button is clickable only while enableSaveButton from uiState
                                // is true.
                                PelneTroPrimaryButton(
                                    text = stringResource(R.string.save),
                                    enabled = enableSaveButton,
                                    onClick = { viewModel.updateDoorPositionSensorMode(true) },
                                )
                            }
                        }
                    }
                    // Placed after the Column inside the centred Box, so the spinner is drawn on
                    // top of the picker and centred over it.
                    if (showSpinner) {
                        PelneTroProgressSpinnerModal(stringResource(R.string.FIRMWARE_UPDATE_announce_title))
                    }
                }
            }
        }
    }
}
