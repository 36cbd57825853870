/*
 * Lets the user name a new custom location during window-actuator setup, verifies that name
 * through a screen view model, and hands the created location back to the previous navigation
 * entry. SetHouseIdForViewModel asks the hub view model for the selected house and copies that id
 * into the screen's own view model. The main composable keeps the input text and dialog flags as
 * remembered state and sends every edit to verifyLocationName. It then reacts to each new
 * view-model result through handleProcessing, handleSuccess or handleFailure. System back and the
 * screen's own back action both go through onSaveClicked.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.common.universal.location.CreateLocationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.SetCustomLocationError
import com.brabefen.luna.windowactuators.setup.viewmodel.WASetupCreateLocationViewModel
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WASetupCreateLocationScreen")

@Composable
fun SetHouseIdForViewModel(
    activityViewModel: WindowActuatorSetupHubViewModel,
    viewModel: WASetupCreateLocationViewModel
) {
    // Monitor WASetupHubVM house ID selection
    val resultState = activityViewModel.viewState.collectAsState()

    // Keyed on Unit, so the request runs once when this composable enters composition; the answer
    // comes back through the viewState collected above.
    LaunchedEffect(Unit) {
        activityViewModel.getSelectedHouseId()
    }

    // Keyed on the current result, so the block restarts on each new result; only a Success
    // carrying SelectedHouseId changes anything, and every other state is just logged.
    LaunchedEffect(resultState.readResult()) {
        val result = resultState.readResult()
        when (result) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }
            is ViewModelResult.Success -> {
                val value = result.value
                if (value is WindowActuatorSetupHubViewModel.ViewState.SelectedHouseId) {
                    // From here on, the screen view model holds the house id that the hub
                    // selected.
                    viewModel.houseId = value.selectedHouseId
                } else {
                    logger.debug("Types that do not need to be processed")
                }
            }
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
            }
        }
    }
}

/**
 * Composable for screen on which customer can name new custom location for window-actuator device.
 */
@Composable
fun WASetupCreateLocationScreen(
    activityViewModel: WindowActuatorSetupHubViewModel,
    navController: NavController = rememberNavController(),
    onQuitSetup: () -> Unit,
) {
    // A view model separate from the hub one; its house id arrives only through the call below.
    val viewModel = hiltViewModel<WASetupCreateLocationViewModel>()

    SetHouseIdForViewModel(activityViewModel, viewModel)

    val viewState = viewModel.viewState.collectAsState()
    // Despite its name, this flag controls the quit dialog: handleQuit sets it and the dialog's
    // cancel clears it.
    val creating = remember { mutableStateOf(false) }
    // Controls the back-confirmation dialog shown by onSaveClicked.
    val showErrorDialog = remember { mutableStateOf(false) }
    val genericError = remember { mutableStateOf(false) }
    val sheetVisible = remember { mutableStateOf(true) }
    val locationName = remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    // Starts false and is updated only by CreateLocationScreen through onFocusChanged.
    val lengthValid = remember {
        mutableStateOf(false)
    }
    val nameDuplicate = remember {
        mutableStateOf(false)
    }
    // Recomputed whenever the name, lengthValid or nameDuplicate changes. An empty name with
    // lengthValid false shows the length hint, and an empty name with lengthValid true shows the
    // character-limit hint. For a non-empty name such as "abc", nameDuplicate true shows "already
    // exists" and false shows the limit hint.
    val hintResId = remember {
        derivedStateOf {
            when {
                locationName.value.isEmpty() -> {
                    when (!lengthValid.value) {
                        true -> R.string.universal_input_hint_length
                        else -> R.string.universal_hint_input_characters_limit
                    }
                }

                nameDuplicate.value -> R.string.universal_name_already_exists

                else -> R.string.universal_hint_input_characters_limit
            }
        }
    }

    // System back passes the current lengthValid, while the screen's own back action below always
    // passes false.
    BackHandler {
        onSaveClicked(
            focusManager,
            navController,
            locationName,
            showErrorDialog,
            lengthValid.value
        )
    }

    // Effect keys are compared by equality, so a result equal to the previous one does not rerun
    // this block.
    LaunchedEffect(viewState.readViewStateResult()) {
        when (val result = viewState.readViewStateResult()) {
            is ViewModelResult.Processing -> handleProcessing(result)

            is ViewModelResult.Success -> {
                // A verified name clears any duplicate flag left by an earlier failure before
                // handleSuccess hides the sheet.
                if (result.value is WASetupCreateLocationViewModel.ViewState.LocationVerified) {
                    nameDuplicate.value = false
                }
                handleSuccess(navController, sheetVisible, result)
            }

            is ViewModelResult.Failure -> {
                handleFailure(sheetVisible, nameDuplicate, genericError, result)
            }
        }
    }

    // The shared screen does the rendering; maxLength caps the name input at 40 characters.
    CreateLocationScreen(
        nameValue = locationName.value,
        hint = stringResource(hintResId.value),
        showBackDialog = showErrorDialog.value,
        showQuitDialog = creating.value,
        showErrorScreen = genericError.value,
        maxLength = 40,
        onQuitDialogClickQuit = onQuitSetup,
        onQuitDialogClickCancel = { creating.value = false },
        onBackDialogClickExit = { navController.popBackStack() },
        onBackDialogClickCancel = { showErrorDialog.value = false },
        onErrorPageClickRetry = {
            genericError.value = false
            viewModel.createNewLocation(locationName.value)
        },
        onErrorPageClickClose = { genericError.value = false },
        handleBack = {
            onSaveClicked(
                focusManager,
                navController,
                locationName,
                showErrorDialog,
                false
            )
        },
        handleQuit = {
            creating.value = true
        },
        onNameChanged = {
            locationName.value = it
            viewModel.verifyLocationName(locationName.value)
        },
        onClickTrailing = {
            locationName.value = ""
            viewModel.verifyLocationName(locationName.value)
        },
        onCreateLocation = {
            sheetVisible.value = false
            focusManager.clearFocus()
            viewModel.createNewLocation(locationName.value)
        },
        interactionSource = interactionSource,
        onFocusChanged = { isLengthValid ->
            lengthValid.value = isLengthValid
        },
        isNameInputEnabled = true
)
}

/**
 * When lengthValid is true, this only clears focus and the user stays on the screen. When it is
 * false, a name with any non-whitespace text asks for confirmation through the back dialog. A
 * blank name such as "  " pops straight back.
 */
private fun onSaveClicked(
    focusManager: FocusManager,
    navController: NavController,
    locationName: MutableState<String>,
    showErrorDialog: MutableState<Boolean>,
    lengthValid: Boolean
) {
    when (lengthValid) {
        true -> {
            focusManager.clearFocus()
        }

        false -> {
            if (locationName.value.isNotBlank()) {
                showErrorDialog.value = true
            } else {
                navController.popBackStack()
            }
        }
    }
}

/**
 * The sheet and duplicate flag are reset first so that an earlier duplicate result does not
 * persist. A duplicate cause sets the flag, so the hint switches to "already exists". A length
 * error is only logged. Any other cause opens the generic error screen, whose retry calls
 * createNewLocation again with the current name.
 */
private fun handleFailure(
    sheetVisible: MutableState<Boolean>,
    nameDuplicate: MutableState<Boolean>,
    genericError: MutableState<Boolean>,
    failure: ViewModelResult.Failure
) {
    logger.error("view model fail ${failure.error}")
    sheetVisible.value = true
    nameDuplicate.value = false
    when (failure.cause) {
        is SetCustomLocationError.DuplicateError -> nameDuplicate.value = true
        is SetCustomLocationError.LengthError -> {
            logger.error("SetCustomLocationError.LengthError")
        }

        else -> {
            genericError.value = true
        }
    }
}

/**
 * Only the "set_custom_device_location" tag is recognised; any other tag is logged as a warning,
 * and nothing else changes.
 */
private fun handleProcessing(result: ViewModelResult.Processing<WASetupCreateLocationViewModel.ViewState>) {
    when (result.tag) {
        "set_custom_device_location" -> {
            logger.debug("Processing create custom location")
        }

        else -> logger.warn("viewState processing with no tag in WACreateCustomLocationScreen")
    }
}

/**
 * For a selected location, the id and name are stored under "device_location" in the previous
 * entry's savedStateHandle before popping. If there is no previous entry, the safe calls skip the
 * write, but the pop still happens.
 */
private fun handleSuccess(
    navController: NavController,
    sheetVisible: MutableState<Boolean>,
    result: ViewModelResult.Success<WASetupCreateLocationViewModel.ViewState>
) {
    when (val data = result.value) {
        is WASetupCreateLocationViewModel.ViewState.CustomLocationSelected -> {
            sheetVisible.value = false
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "device_location",
                UniversalDeviceLocation(data.locationId, data.locationName)
            )
            navController.popBackStack()
        }

        is WASetupCreateLocationViewModel.ViewState.LocationVerified -> {
            sheetVisible.value = false
        }

        else -> logger.warn("viewState success with no data in WACreateCustomLocationScreen")
    }
}

/**
 * Reading value during composition subscribes the screen to the collected state, so each change
 * recomposes it and re-keys the effect.
 */
private fun State<ViewModelResult<WASetupCreateLocationViewModel.ViewState>>.readViewStateResult(): ViewModelResult<WASetupCreateLocationViewModel.ViewState> {
    return value
}

/**
 * Same read as above for the hub state, which drives the house-id effect.
 */
private fun State<ViewModelResult<WindowActuatorSetupHubViewModel.ViewState>>.readResult(): ViewModelResult<WindowActuatorSetupHubViewModel.ViewState> {
    return value
}
