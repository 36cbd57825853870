/*
 * Composable screen for naming a new house during window actuator setup, built on the shared
 * CreateHouseScreen. It collects the view model's state, and a LaunchedEffect routes each
 * Processing, Success or Failure value to a plain helper function. Those helpers write into
 * MutableState holders that were remembered here and passed in, and the screen reads them back as
 * its inputs. On entry the screen calls checkHouse. When that reports that no house exists, the
 * name is prefilled and verified. A successful create stores the house in the activity view model
 * and navigates on. The view model is reset when the screen leaves composition.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.common.universal.setup.CreateHouseScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.CreateHouseError
import com.brabefen.luna.windowactuators.setup.viewmodel.WASetupCreateHouseViewModel
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import org.slf4j.LoggerFactory

/**
 * Shared by the composable and every helper below, which all log their branches at warn level.
 */
private val logger = LoggerFactory.getLogger("WASetupCreateHouseScreen")

@Composable
fun WASetupCreateHouseScreen(
    activityViewModel: WindowActuatorSetupHubViewModel,
    navController: NavController = rememberNavController(),
    isNavArg: Boolean = false,
    onQuitSetup: () -> Unit
) {
    val viewModel = hiltViewModel<WASetupCreateHouseViewModel>()
    val houseNameValue = viewModel.viewState.collectAsState()
    // Resolved here because the helpers are not composable and cannot call stringResource
    // themselves.
    val defaultError = stringResource(R.string.universal_hint_input_characters_limit)
    val lengthError = stringResource(R.string.universal_input_hint_length)
    val errorText = remember { mutableStateOf(defaultError) }
    val showErrorText = remember { mutableStateOf(false) }
    // Re-read on each composition, but used only when checkHouse reports that the user has no
    // house.
    val originalHouseName = originalTitle()
    // This is the only value here kept with rememberSaveable, so it survives a configuration
    // change while the other flags return to their defaults.
    val houseName = rememberSaveable { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    // Read by handleBack so that a back press while the input has focus only clears focus.
    val isFocused = interactionSource.collectIsFocusedAsState()
    val showProcessing = remember { mutableStateOf(false) }
    val quitDialog = remember { mutableStateOf(false) }
    val showNameErrorDialog = remember { mutableStateOf(false) }
    val showNetworkErrorDialog = remember { mutableStateOf(false) }
    // Starts true. It is set false by a length error or a completed create, and set true again
    // once a name passes verification.
    val createButtonEnabled = remember { mutableStateOf(true) }

    // Intercepts the system back press and runs the same handleBack used by the screen's own back
    // action.
    BackHandler { handleBack(focusManager, isNavArg, navController, isFocused, houseName, showNameErrorDialog) }
    // React to each new view state once, not on every recomposition
    LaunchedEffect(houseNameValue.value) {
        when (val state = houseNameValue.value) {
            is ViewModelResult.Processing -> {
                handleProcessing(showProcessing, state)
            }
            is ViewModelResult.Success -> {
                handleSuccess(
                    defaultError,
                    activityViewModel,
                    navController,
                    originalHouseName,
                    viewModel,
                    showProcessing,
                    errorText,
                    createButtonEnabled,
                    showErrorText,
                    houseName,
                    state
                )
            }
            is ViewModelResult.Failure -> {
                handleCreateFailure(
                    defaultError,
                    lengthError,
                    errorText,
                    showProcessing,
                    showErrorText,
                    createButtonEnabled,
                    showNetworkErrorDialog,
                    state
                )
            }
        }
    }
    // Runs once per entry into composition. A HasHouse result from this call reaches handleSuccess
    // through the state collected above.
    LaunchedEffect(Unit) {
        viewModel.checkHouse()
    }

    // Most arguments are positional, so their order must match CreateHouseScreen's parameter list
    // exactly.
    CreateHouseScreen(
        handleBack = { handleBack(focusManager, isNavArg, navController, isFocused, houseName, showNameErrorDialog) },
        handleQuit = { handleQuit(quitDialog) },
        isNavArg, isNavArg.not(), houseName.value, errorText.value,
        onNameChanged = {
            houseName.value = it
            viewModel.verifyHouseName(houseName.value)
        },
        onClickTrailing = {
            houseName.value = ""
            viewModel.verifyHouseName(houseName.value)
        },
        showErrorText.value,
        onSaveClicked = {
            focusManager.clearFocus()
            viewModel.createHouse(houseName.value)
        },
        createButtonEnabled.value, showProcessing.value, quitDialog.value, showNetworkErrorDialog.value,
        showNameErrorDialog.value,
        { showProcessing.value = false },
        onQuitSetup,
        { quitDialog.value = false },
        {
            // Closes the network dialog and then retries with the current name, which produces a
            // fresh state for the effect above.
            showNetworkErrorDialog.value = false
            viewModel.createHouse(houseName.value)
        },
        { showNetworkErrorDialog.value = false },
        { navController.popBackStack() },
        { showNameErrorDialog.value = false },
        40
    )

    // Calls reset whenever the screen leaves composition, including after the navigation to
    // DEVICE_LOCATION.
    DisposableEffect(Unit) {
        onDispose {
            logger.warn("WASetupCreateHouseScreen leave composition")
            viewModel.reset()
        }
    }
}

/**
 * Only the "create_house" tag turns the processing indicator on. Any other tag is logged and
 * leaves the indicator untouched.
 */
fun handleProcessing(
    processingState: MutableState<Boolean>,
    result: ViewModelResult.Processing<WASetupCreateHouseViewModel.ViewState>
) {
    when (result.tag) {
        "create_house" -> {
            logger.warn("viewState processing with CREATE_HOUSE in WASetupCreateHouseScreen")
            processingState.value = true
        }
        else -> logger.warn("viewState processing with no value in WASetupCreateHouseScreen")
    }
}

/**
 * Handles three ViewState cases. For example, HasHouse(hasHouse = false) with a first name set
 * puts the formatted default name into houseCheckName and verifies it. The resulting
 * HouseNameVerified then clears the error and enables the button.
 */
fun handleSuccess(
    defaultError: String,
    activityViewModel: WindowActuatorSetupHubViewModel,
    navController: NavController,
    originalHouseName: String,
    viewModel: WASetupCreateHouseViewModel,
    processingState: MutableState<Boolean>,
    errorText: MutableState<String>,
    createButtonEnabled: MutableState<Boolean>,
    showErrorText: MutableState<Boolean>,
    houseCheckName: MutableState<String>,
    result: ViewModelResult.Success<WASetupCreateHouseViewModel.ViewState>
) {
    when (val data = result.value) {
        is WASetupCreateHouseViewModel.ViewState.CreateHouseData -> {
            processingState.value = false
            errorText.value = defaultError
            // Disabling the button before navigating keeps a second tap from issuing another
            // createHouse for the same name.
            createButtonEnabled.value = false
            showErrorText.value = false
            activityViewModel.apply {
                setSelectedHouseId(data.houseId)
                setSelectedHouseName(data.houseName)
            }
            // This route string must match a destination registered on navController, or navigate
            // fails.
            navController.navigate("DEVICE_LOCATION")
        }
        is WASetupCreateHouseViewModel.ViewState.HasHouse -> if (data.hasHouse.not()) {
            houseCheckName.value = originalHouseName
            viewModel.verifyHouseName(houseCheckName.value)
        } else logger.warn("user has house, leave it as is")
        is WASetupCreateHouseViewModel.ViewState.HouseNameVerified -> {
            errorText.value = defaultError
            showErrorText.value = false
            createButtonEnabled.value = true
        }
        else -> logger.warn("viewState success with no data in WASetupCreateHouseScreen")
    }
}

/**
 * Maps a failure cause to UI flags. Only LengthError and NetworkError change anything besides
 * errorText.
 */
fun handleCreateFailure(
    defaultError: String,
    lengthError: String,
    errorText: MutableState<String>,
    processingState: MutableState<Boolean>,
    showErrorText: MutableState<Boolean>,
    createButtonEnabled: MutableState<Boolean>,
    showNetworkErrorDialog: MutableState<Boolean>,
    result: ViewModelResult.Failure
) {
    // Resetting to the default hint first means that a NetworkError or an unknown cause replaces
    // any earlier length message with the default hint.
    errorText.value = defaultError
    when (result.cause) {
        is CreateHouseError.LengthError -> {
            processingState.value = false
            errorText.value = lengthError
            showErrorText.value = true
            createButtonEnabled.value = false
            logger.warn("viewState failure with LengthError in WASetupCreateHouseScreen")
        }
        is CreateHouseError.NetworkError -> {
            // Unlike LengthError, this leaves createButtonEnabled and showErrorText as they were.
            // Recovery goes through the dialog's retry.
            processingState.value = false
            showNetworkErrorDialog.value = true
            logger.warn("viewState failure with NetworkError in WASetupCreateHouseScreen")
        }
        else -> logger.warn("viewState failure with no type in WASetupCreateHouseScreen")
    }
}

/**
 * Only opens the quit dialog. Leaving setup happens through onQuitSetup from that dialog.
 */
private fun handleQuit(quitDialog: MutableState<Boolean>) {
    quitDialog.value = true
}

/**
 * The checks are ordered: focus is checked first, so a back press with the keyboard open never
 * pops or shows a dialog.
 */
fun handleBack(
    focusManager: FocusManager,
    isNavArg: Boolean,
    navController: NavController,
    isFocused: State<Boolean>,
    houseName: MutableState<String>,
    showNameErrorDialog: MutableState<Boolean>
) {
    when {
        // Input is focused: just clear focus and hide the keyboard
        isFocused.value -> focusManager.clearFocus()
        // With isNavArg, a name such as "Home" opens the name dialog instead of leaving, whose
        // confirm lambda pops the stack. A name of "" or "  " is blank, so the stack pops at once.
        isNavArg -> if (houseName.value.isNotBlank()) showNameErrorDialog.value = true else navController.popBackStack()
        // Otherwise there is nothing to do, only log it
        else -> logger.warn("handleBack no action at WASetupCreateHouseScreen")
    }
}

/**
 * Composable only because it calls stringResource. A null or empty first name gives the empty-name
 * string, and any other name is formatted into the default-name string.
 */
@Composable
fun originalTitle(): String {
    val name = User.currentUser()?.firstName
    return if (name.isNullOrEmpty()) {
        stringResource(R.string.universal_setup_house_empty_name)
    } else {
        stringResource(R.string.universal_setup_house_default_name, name)
    }
}
