/*
 * Renames a window-actuator device by keeping the input text, hint, error, loading and dialog
 * flags in remembered Compose state and handing them to the shared EditDeviceNameScreen. User
 * actions go to the view model, and its results come back through viewState. A LaunchedEffect
 * passes each result to handleProcessing, handleSaveSuccess or handleSaveFailure, which update
 * that same state. Both back paths go through handleBackPress, which clears focus, opens the
 * discard dialog or pops the back stack, depending on focus and on whether the input differs from
 * the last saved name. The small getters and setters only read or write a state's value.
 */
package com.brabefen.luna.windowactuators.settings.view

import com.pelnetro.design.theme.Icons
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.common.universal.setting.BannerState
import com.brabefen.luna.ui.common.universal.setting.EditDeviceNameScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.SaveDeviceNameError
import com.brabefen.luna.windowactuators.settings.viewmodel.WAEditDeviceNameViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WAEditDeviceNameViewModelFactory
import com.pelnetro.design.composables.CursorSelection
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WAEditDeviceNameScreen")

@Composable
fun WAEditDeviceNameScreen(
    systemId: String,
    deviceId: String,
    deviceType: AAEDeviceType,
    controller: NavController = rememberNavController(),
    titleRes: Int,
    initialText: String? = null
) {
    // The factory lambda passes the screen arguments into the view model, so each save targets
    // this system, device and device type.
    val viewModel = hiltViewModel<WAEditDeviceNameViewModel, WAEditDeviceNameViewModelFactory> { factory ->
        factory.create(systemId, deviceId, deviceType)
    }

    val viewState = viewModel.viewState.collectAsState()
    // The strings are resolved here during composition because stringResource is composable, while
    // the handlers that use them run inside LaunchedEffect, outside composition.
    val initialErrorMessage = stringResource(id = R.string.universal_hint_input_characters_limit)
    val nameAlreadyExistsErrorMessage = stringResource(id = R.string.universal_name_already_exists)
    val noInputErrorMessage = stringResource(id = R.string.universal_input_hint_length)
    // This state is both the hint under the field and the error text, so it starts as the
    // character-limit hint.
    val errorMessage = remember { mutableStateOf(initialErrorMessage) }
    val isErrorVisible = remember { mutableStateOf(false) }
    // Last saved name, compared against the current input to detect unsaved changes
    val initialInputText = remember { mutableStateOf(initialText ?: "") }
    // The input is seeded from the baseline, so both start equal and isDirty starts false; a null
    // initialText makes both empty.
    val inputText = remember { mutableStateOf(getInitialText(initialInputText)) }
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    // Focus is observed through the same interactionSource passed to EditDeviceNameScreen, so this
    // follows the text field's focus.
    val isFocused = interactionSource.collectIsFocusedAsState()
    // When true, this flag shows the discard-changes dialog through showQuitDialog.
    val isEditing = remember { mutableStateOf(false) }
    val isNetworkError = remember { mutableStateOf(false) }
    val bannerState = viewModel.bannerState.collectAsState(initial = BannerState.NO_BANNER)
    // derivedStateOf recomputes only when either text changes; with baseline "Kitchen" and input
    // "Kitchen 2" it is true, and after a successful save moves the baseline to "Kitchen 2" it
    // becomes false.
    val isDirty = remember { derivedStateOf { getInputText(inputText) != getInitialText(initialInputText) } }
    // This is true between a processing result and the next success or failure, and it is shown as
    // the loading indicator.
    val isSaving = remember { mutableStateOf(false) }

    // System back passes the live focus value, so the first press with the field focused only
    // closes the keyboard.
    BackHandler {
        handleBackPress(focusManager, controller, isDirty, isEditing, isFocused(isFocused))
    }

    // Keyed on focus, so this runs on each focus change: gaining focus restores the normal hint,
    // and losing focus with empty text shows the no-input hint, while losing focus with text
    // leaves the message as it was.
    LaunchedEffect(key1 = isFocused(isFocused)) {
        if (isFocused(isFocused)) {
            setErrorVisible(isErrorVisible, false)
            setMessage(errorMessage, initialErrorMessage)
        } else if (getInputText(inputText).isEmpty()) {
            setErrorVisible(isErrorVisible, true)
            setMessage(errorMessage, noInputErrorMessage)
        }
    }

    // This re-runs whenever viewState emits a different result, and each result kind is routed to
    // its handler with the state it may change.
    LaunchedEffect(key1 = getViewResult(viewState)) {
        val state = getViewResult(viewState)
        if (state is ViewModelResult.Processing) {
            handleProcessing(isSaving, state)
        } else if (state is ViewModelResult.Success) {
            handleSaveSuccess(initialErrorMessage, errorMessage, isErrorVisible, isSaving, initialInputText, state)
        } else if (state is ViewModelResult.Failure) {
            handleSaveFailure(nameAlreadyExistsErrorMessage, initialErrorMessage, isSaving, errorMessage, isErrorVisible, isNetworkError, state)
        }
    }

    // Toolbar back passes false for focus, so it never stops at clearing focus; save hides the
    // error and clears focus before calling the view model, and the network dialog's confirm
    // retries the save with the current text.
    EditDeviceNameScreen(
        interactionSource = interactionSource,
        handleBack = {
            handleBackPress(focusManager, controller, isDirty, isEditing, false)
        },
        bannerState = getBannerState(bannerState),
        deviceName = getInputText(inputText),
        hint = getErrorMessage(errorMessage),
        onNameChanged = { setInputText(inputText, it) },
        onClickTrailing = { setInputText(inputText, "") },
        onSaveDeviceName = {
            setErrorVisible(isErrorVisible, false)
            focusManager.clearFocus()
            viewModel.saveDeviceName(getInputText(inputText))
        },
        isSaveEnabled = getInputText(inputText).isNotEmpty(),
        showQuitDialog = isEditing(isEditing),
        isNetworkError = isNetworkError(isNetworkError),
        onCancelClick = { setNetworkError(isNetworkError, false) },
        onDismissClick = { setNetworkError(isNetworkError, false) },
        onConfirmClick = { viewModel.saveDeviceName(getInputText(inputText)) },
        isLoading = isSaving(isSaving),
        onQuitDialogClickQuit = { controller.popBackStack() },
        onQuitDialogClickCancel = { setEditing(isEditing, false) },
        maxLength = 40,
        onClearBannerState = { viewModel.clearBannerState() },
        cursorSelection = CursorSelection.END,
        trailingIcon = Icons.XMARK_CIRCLE_FILLED.resId,
        isReadOnly = false,
        isEnabled = true
)
}

/**
 * Loading always stops first; a duplicate name shows the already-exists message, a default error
 * restores the normal hint and hides the error, and a network error opens the retry dialog, while
 * any other cause is only logged.
 */
internal fun handleSaveFailure(
    nameAlreadyExistsErrorMessage: String,
    initialErrorMessage: String,
    isSaving: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    isErrorVisible: MutableState<Boolean>,
    isNetworkError: MutableState<Boolean>,
    state: ViewModelResult.Failure
) {
    logger.warn("viewState failure with ${state.cause}")
    setSaving(isSaving, false)
    val error = state.cause
    if (error is SaveDeviceNameError.DuplicateError) {
        setMessage(errorMessage, nameAlreadyExistsErrorMessage)
        setErrorVisible(isErrorVisible, true)
    } else if (error is SaveDeviceNameError.DefaultError) {
        setMessage(errorMessage, initialErrorMessage)
        setErrorVisible(isErrorVisible, false)
    } else if (error is SaveDeviceNameError.NetworkError) {
        setNetworkError(isNetworkError, true)
    } else {
        logger.debug("Types that do not need to be processed")
    }
}

/**
 * Only the "set_device_name" tag turns loading on; any other tag is logged and leaves isSaving
 * unchanged.
 */
internal fun handleProcessing(
    isSaving: MutableState<Boolean>,
    state: ViewModelResult.Processing<WAEditDeviceNameViewModel.ViewState?>
) {
    when (state.tag) {
        "set_device_name" -> {
            logger.warn("viewState processing with tag SET_DEVICE_NAME in WAEditDeviceNameScreen")
            setSaving(isSaving, true)
        }
        else -> logger.warn("viewState processing with no value in WAEditDeviceNameScreen")
    }
}

/**
 * Only SaveDeviceNameData resets the hint, stops loading and makes the saved name the new baseline
 * for isDirty; any other value is logged and changes no state.
 */
internal fun handleSaveSuccess(
    initialErrorMessage: String,
    errorMessage: MutableState<String>,
    isErrorVisible: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
    initialInputText: MutableState<String>,
    state: ViewModelResult.Success<WAEditDeviceNameViewModel.ViewState?>
) {
    val data: WAEditDeviceNameViewModel.ViewState? = state.value
    if (data is WAEditDeviceNameViewModel.ViewState.SaveDeviceNameData) {
        setMessage(errorMessage, initialErrorMessage)
        setErrorVisible(isErrorVisible, false)
        setSaving(isSaving, false)
        setInitialText(initialInputText, data.deviceName)
    } else {
        logger.warn("viewState success with no data in WAEditDeviceNameScreen")
    }
}

/**
 * The view state is read during composition, so the LaunchedEffect key follows each new result.
 */
private fun getViewResult(state: State<ViewModelResult<WAEditDeviceNameViewModel.ViewState?>>): ViewModelResult<WAEditDeviceNameViewModel.ViewState?> {
    return state.value
}

private fun setInitialText(state: MutableState<String>, msg: String) {
    state.value = msg
}

private fun getInputText(mutableState: MutableState<String>) = mutableState.value

private fun setInputText(state: MutableState<String>, msg: String) {
    state.value = msg
}

private fun isFocused(state: State<Boolean>): Boolean {
    return state.value
}

private fun isEditing(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setEditing(state: MutableState<Boolean>, editing: Boolean) {
    state.value = editing
}

private fun isNetworkError(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setNetworkError(state: MutableState<Boolean>, isError: Boolean) {
    state.value = isError
}

private fun getBannerState(state: State<BannerState>): BannerState {
    return state.value
}

private fun isDirty(state: State<Boolean>): Boolean {
    return state.value
}

private fun isSaving(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setSaving(state: MutableState<Boolean>, saving: Boolean) {
    state.value = saving
}

private fun getErrorMessage(mutableState: MutableState<String>) = mutableState.value

private fun setMessage(state: MutableState<String>, msg: String) {
    state.value = msg
}

private fun isErrorVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setErrorVisible(state: MutableState<Boolean>, isVisible: Boolean) {
    state.value = isVisible
}

/**
 * isFocused arrives as a Boolean fixed at the call, while isDirty is a State read at the moment
 * back is handled.
 */
private fun handleBackPress(focusManager: FocusManager, controller: NavController, isDirty: State<Boolean>, isEditing: MutableState<Boolean>, isFocused: Boolean) {
    /*
    We have 2 different use cases of this function
    1. Keyboard is open --> close the keyboard on back
    2. If keyboard is closed
        2.1 - if no changes were made to the input field --> pop back stack for back
        2.2 - if changes were made --> show the discard changes alert
     */
    if (isFocused) {
        focusManager.clearFocus()
    } else {
        if (isDirty(isDirty)) {
            setEditing(isEditing, true)
        } else {
            controller.popBackStack()
        }
    }
}

/**
 * The baseline is read here both to seed the input and to compute isDirty, so changing the
 * baseline shifts what counts as unsaved.
 */
private fun getInitialText(state: MutableState<String>) = state.value
