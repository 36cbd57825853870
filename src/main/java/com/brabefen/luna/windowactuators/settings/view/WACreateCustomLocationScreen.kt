/*
 * Shows a text field where the user names a new custom location for a house, checks the name
 * through WACreateCustomLocationViewModel as it is typed, and on confirmation hands the created
 * location back to the previous screen. The entry composable builds the view model from houseId
 * and passes its collected viewState into Content, which keeps the field text, error flags and
 * dialog flags as remembered state. Each new viewState runs handleFailure, logProcessing or
 * handleSuccess, which write into those flags, and the label, error outline and dialogs recompose
 * from them. Leaving goes through ClearFocusOrBack and PopIfEmpty, so a typed name raises a quit
 * dialog instead of an immediate pop.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.SetCustomLocationError
import com.brabefen.luna.windowactuators.settings.viewmodel.WACreateCustomLocationViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WACreateCustomLocationViewModelFactory
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Top-level so the plain handler functions below, which are not composables, can log view-model
 * outcomes under one shared tag.
 */
private val logger: Logger = LoggerFactory.getLogger("WACreateCustomLocationScreen")

@Composable
fun WACreateCustomLocationScreen(houseId: String, controller: NavController = rememberNavController()) {
    // hiltViewModel hands houseId to the factory's create, so the view model is built for that
    // house rather than injected without arguments.
    val viewModel: WACreateCustomLocationViewModel =
        hiltViewModel<WACreateCustomLocationViewModel, WACreateCustomLocationViewModelFactory> { factory ->
            factory.create(houseId)
        }

    // collectAsState recomposes this function on each emission, and the new value reaches
    // Content's LaunchedEffect, which is keyed on it.
    val viewState = viewModel.viewState.collectAsState()
    // onSelected stores a UniversalDeviceLocation under the key "device_location" in the previous
    // entry's savedStateHandle before popping, so the screen below must read that key; with no
    // previous entry the ?. chain skips the write and only the pop happens.
    Content(viewModel,
        viewState.value,
        onCheck = { text ->
            viewModel.checkForCustomLocation(text)
        },
        onSelected = { newLocationId, newLocationName ->
            controller.previousBackStackEntry?.savedStateHandle?.set(
                "device_location",
                UniversalDeviceLocation(newLocationId, newLocationName)
            )
            controller.popBackStack()
        }, controller
    )

    // When this screen leaves composition the view model is reset and, from the next effect, its
    // pending verification is cancelled; both use Unit keys, so neither reruns while the screen
    // stays.
    DisposableEffect(Unit) {
        onDispose { viewModel.reset() }
    }

    DisposableEffect(Unit) {
        onDispose { viewModel.cancelVerification() }
    }
}

/**
 * Holds all UI state for the screen and reacts to viewState; the name text lives here, so
 * verifyLocationName and onCheck each receive the current text as an argument.
 */
@Composable
fun Content(
    viewModel: WACreateCustomLocationViewModel,
    viewState: ViewModelResult<WACreateCustomLocationViewModel.ViewState>?,
    onCheck: (newLocationName: String) -> Unit,
    onSelected: (newLocationId : String, newLocationName : String) -> Unit,
    controller: NavController,
) {

    val maxCharLimit = stringResource(id = R.string.universal_hint_input_characters_limit)
    val duplicateMessage = stringResource(id = R.string.universal_name_already_exists)
    val lengthMessage = stringResource(id = R.string.universal_input_hint_length)

    // labelText carries either the character-limit hint or the latest error message; it starts as
    // the hint and handleFailure or handleSuccess overwrite it.
    val labelText = remember {
        mutableStateOf(maxCharLimit)
    }

    val showError = remember {
        mutableStateOf(false)
    }

    val antName = remember {
        mutableStateOf("")
    }

    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    val isTyping = remember {
        mutableStateOf(false)
    }

    // popMan shows the quit-confirmation dialog and dialogError the network error screen; while
    // dialogError is true, ClearFocusOrBack ignores back presses.
    val popMan = remember { mutableStateOf(false) }
    val dialogError = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()
    // dialogTryAgain holds whether the text field currently has focus; onFocusChanged on the field
    // is its only writer.
    val dialogTryAgain = remember {
        mutableStateOf(false)
    }

    if(dialogTryAgain.value){
        antName.value.length
    }
    var triggerError = remember {
        mutableStateOf(false)
    }

    var showDialog = remember {
        mutableStateOf(false)
    }

    // While the field is focused the label shows the limit hint, so an error in labelText appears
    // only once focus leaves. Example: a duplicate name sets labelText to the duplicate message,
    // but the user sees it after one back press clears focus.
    val newLabelText = remember {
        derivedStateOf {
            if (dialogTryAgain.value) maxCharLimit else labelText.value
        }
    }

    // System back and the top bar's arrow share this path: with the field focused the first press
    // only clears focus, which flips dialogTryAgain to false, so the next press reaches
    // PopIfEmpty.
    BackHandler {
        ClearFocusOrBack(focusManager, dialogError, controller, antName, popMan, dialogTryAgain.value)
    }

    // Runs once after first composition: the 200 ms wait comes before focus is requested on the
    // field, and the name, empty at that point unless typed during the wait, is then sent for
    // verification.
    LaunchedEffect(Unit) {
        delay(200)
        focusRequester.requestFocus()
        viewModel.verifyLocationName(antName.value)
    }

    // Keyed on viewState, so it reruns only when a different result arrives; a null state falls to
    // the empty branch and does nothing.
    LaunchedEffect(key1 = viewState, block = {
        when (viewState) {
            is ViewModelResult.Failure -> handleFailure(
                duplicateMessage,
                lengthMessage,
                maxCharLimit,
                showError,
                labelText,
                dialogError,
                viewState
            )

            is ViewModelResult.Processing -> logProcessing(viewState)
            is ViewModelResult.Success -> handleSuccess(
                maxCharLimit,
                onSelected,
                labelText,
                showError,
                viewState
            )

            else -> {}
        }
    })

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize(),
            content = {
                Column {
                    SettingTopBar(
                        onBack = {
                            ClearFocusOrBack(focusManager, dialogError, controller, antName, popMan, dialogTryAgain.value)
                        },
                        onClose = { PopIfEmpty(controller, antName, popMan) }
                    )
                    // Each keystroke stores the text and asks the view model to verify it;
                    // pressing Done instead sends the name through onCheck to
                    // checkForCustomLocation.
                    OutlinedTextField(
                        value = antName.value,
                        onValueChange = { text ->
                            antName.value = text
                            isTyping.value = true
                            viewModel.verifyLocationName(text)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester)
                            .onFocusChanged { dialogTryAgain.value = it.isFocused },
                        label = { Text(text = newLabelText.value) },
                        isError = showError.value,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = { onCheck(antName.value) }),
                        singleLine = true,
                        interactionSource = interactionSource
                    )
                }
            }
        )
        // isVisible is always true here; whether the error content shows depends on dialogError,
        // which handleFailure raises only for OtherError.
        ErrorScreen(
            title = stringResource(R.string.dialog_title_error),
            message = stringResource(R.string.network_error_dialog_content),
            isVisible = true,
            showContent = dialogError.value,
            showPrimary = true,
            showSecondary = false,
            showClose = false,
            primaryText = stringResource(R.string.try_again),
            onCloseClick = {
                triggerError.value = false
                dialogError.value = false
            },
            onPrimaryClick = {
                if (showDialog.value) {
                    controller.popBackStack()
                } else {
                    // Retry clears the dialog and runs the same check again with the current name,
                    // so a repeated failure can reopen it through handleFailure.
                    triggerError.value = true
                    dialogError.value = false
                    onCheck(antName.value)
                }
            },
            onSecondaryClick = {
                showDialog.value = false
                dialogError.value = false
            },
        showBack = false,
        showTertiary = false
)
        if (popMan.value) {
            // Shown after PopIfEmpty finds a non-blank name; cancel and dismiss both go through a
            // remembered ResetFlagLambda on popMan, while the exit button uses PopBackStackLambda
            // with the controller.
            PelneTroAlertDialog(
                title = stringResource(R.string.universal_setup_device_location_quit_dialog_title),
                text = stringResource(R.string.universal_setup_device_location_quit_dialog_content),
                leftButtonText = stringResource(R.string.cancel),
                rightButtonText = stringResource(R.string.exit),
                leftButtonAction = remember { ResetFlagLambda(popMan) },
                onDismissRequest = remember { ResetFlagLambda(popMan) },
                rightButtonAction = PopBackStackLambda(controller)
            )
        }
    }
}

/**
 * Maps a failed result onto the field: the outline always turns red and the label switches by
 * cause. Example: DuplicateError gives the duplicate message, LengthError the length message, and
 * OtherError resets the label to the limit hint but also raises dialogError so the network error
 * screen opens.
 */
fun handleFailure(
    duplicateMessage: String,
    lengthMessage: String,
    maxCharLimit: String,
    showError: MutableState<Boolean>,
    labelText: MutableState<String>,
    dialogError: MutableState<Boolean>,
    viewState: ViewModelResult.Failure
) {
    logger.error("view model fail ${viewState.error}")
    showError.value = true
    labelText.value = when (viewState.cause) {
        is SetCustomLocationError.DuplicateError -> duplicateMessage
        is SetCustomLocationError.LengthError -> lengthMessage
        else -> {
            maxCharLimit

        }
    }
    if (viewState.cause is SetCustomLocationError.OtherError)
        dialogError.value = true
}

/**
 * Only the set_custom_device_location tag is expected while processing; any other tag is logged as
 * a warning, and neither branch changes the UI.
 */
fun logProcessing(viewState: ViewModelResult.Processing<WACreateCustomLocationViewModel.ViewState>) {
    if (viewState.tag == "set_custom_device_location")
        logger.debug("Processing create custom location")
    else
        logger.warn("viewState processing with no tag in WACreateCustomLocationScreen")
}

/**
 * Called directly by the top bar's close action and through ClearFocusOrBack; it never clears the
 * typed text.
 */
fun PopIfEmpty(
    controller: NavController,
    antName: MutableState<String>,
    popMan: MutableState<Boolean>
) {
    // isNotBlank treats a whitespace-only name as empty, so the screen pops straight away. With a
    // real name typed, the screen stays and popMan shows the quit dialog.
    if (antName.value.isNotBlank()) {
        popMan.value = true
    } else {
        controller.popBackStack()
    }
}

/**
 * Both success states clear the error outline and restore the limit hint; only
 * CustomLocationSelected goes on to call onSelected, which writes the result for the previous
 * screen and pops.
 */
fun handleSuccess(
    maxCharLimit: String,
    onSelected: (String, String) -> Unit,
    labelText: MutableState<String>,
    showError: MutableState<Boolean>,
    viewState: ViewModelResult.Success<WACreateCustomLocationViewModel.ViewState>
) {
    when (val viewData = viewState.value) {
        is WACreateCustomLocationViewModel.ViewState.CustomLocationSelected -> {
            labelText.value = maxCharLimit
            showError.value = false
            onSelected(viewData.locationId, viewData.locationName)
        }

        is WACreateCustomLocationViewModel.ViewState.LocationVerified -> {
            labelText.value = maxCharLimit
            showError.value = false
        }

        else -> logger.warn("viewState success with no data in WACreateCustomLocationScreen")
    }
}

/**
 * Order matters: an open error screen swallows back entirely, a focused field only loses focus,
 * and only otherwise may PopIfEmpty pop or ask. dialogTryAgain is read by the caller at the moment
 * of the press, so it reflects focus at that time.
 */
private fun ClearFocusOrBack(
    focusManager: FocusManager,
    dialogError: MutableState<Boolean>,
    controller: NavController,
    antName: MutableState<String>,
    popMan: MutableState<Boolean>,
    dialogTryAgain: Boolean
) {
    if (dialogError.value) return
    if (dialogTryAgain) {
        focusManager.clearFocus()
    } else {
        PopIfEmpty(controller, antName, popMan)
    }
}


@Preview(showBackground = true)
@Composable
fun WACreateCustomLocationScreenPreview() {
    // Renders the full screen, including the hiltViewModel lookup, with a fixed house id and the
    // NavController from the default parameter.
    WACreateCustomLocationScreen(houseId = "fakeId")
}

/**
 * The arrow calls onBack and the X mark onClose; in Content the X goes straight to PopIfEmpty,
 * skipping the error-screen and focus checks that the back path applies.
 */
@Composable
private fun SettingTopBar(onBack: () -> Unit, onClose: () -> Unit) {
    PelneTroTopBar(
        title = stringResource(id = R.string.universal_device_location),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack,
        actionIcon = Icons.XMARK.resId,
        onActionClick = onClose
    )
}
