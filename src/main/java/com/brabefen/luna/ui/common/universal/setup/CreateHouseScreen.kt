/*
 * Builds the create-house step of device setup as two layers. A stateful entry point keeps the
 * house name, hint text and visibility flags in remembered state. It asks the view model to
 * validate or create the house, and maps each view-model result onto those flags. A stateless
 * screen draws the name field, save button, spinner, error page and alerts from plain values and
 * callbacks. Data flows one way: input edits write state, state changes re-run validation, and new
 * view states flow through the processing, success and failure handlers. Those handlers write
 * state back through small setters, and the next recomposition redraws the screen.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroInputWithHint
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

/**
 * Named logger that the view-state handlers below use to warn on each processing, success or
 * failure case they meet, including the ones they otherwise ignore.
 */
private val log = LoggerFactory.getLogger("CreateHouseScreen")

/**
 * Stateless wrapper that owns only the pieces needing to survive recomposition: the focus
 * requester, the interaction source and the once-only focus flag. Everything else is forwarded
 * unchanged to CreateHouseScreenContent inside the theme. The flag is passed both as a value and
 * as a read/write lambda pair. The value keys the focus effect, and the lambdas let the effect
 * read and write the live state.
 */
@Composable
fun CreateHouseScreen(
    handleBack: () -> Unit,
    handleQuit: () -> Unit,
    isLoading: Boolean,
    isError: Boolean = true,
    nameValue: String,
    hint: String,
    onNameChanged: (String) -> Unit,
    onClickTrailing: () -> Unit,
    isQuitDialogVisible: Boolean,
    onSaveClicked: () -> Unit,
    nameIsValid: Boolean,
    isSavingDialogVisible: Boolean,
    isBackDialogVisible: Boolean,
    isNameDialogVisible: Boolean,
    isErrorPageVisible: Boolean,
    onSavingDialogDismiss: () -> Unit,
    onQuitDialogClickQuit: () -> Unit,
    onQuitDialogClickCancel: () -> Unit,
    onErrorPageClickRetry: () -> Unit,
    onErrorPageClickClose: () -> Unit,
    onBackDialogClickExit: () -> Unit,
    onBackDialogClickCancel: () -> Unit,
    stepIndex: Int
) {
    // Attached to the name field by the content, so the focus effect there can move focus into it.
    val focusRequester = remember { FocusRequester() }
    // Shared with the background clickable, which is built with indication = null, so a tap on
    // empty space shows no press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // Starts false and is set to true right after the first focus request, so later recompositions
    // do not pull focus back.
    var focusRequested by remember { mutableStateOf(false) }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            CreateHouseScreenContent(
                focusRequester = focusRequester,
                interactionSource = interactionSource,
                focusRequested = focusRequested,
                isLoading = isLoading,
                isError = isError,
                nameValue = nameValue,
                hint = hint,
                onNameChanged = onNameChanged,
                onClickTrailing = onClickTrailing,
                onSaveClicked = onSaveClicked,
                nameIsValid = nameIsValid,
                isSavingDialogVisible = isSavingDialogVisible,
                isQuitDialogVisible = isQuitDialogVisible,
                isBackDialogVisible = isBackDialogVisible,
                isNameDialogVisible = isNameDialogVisible,
                isErrorPageVisible = isErrorPageVisible,
                onSavingDialogDismiss = onSavingDialogDismiss,
                onQuitDialogClickQuit = onQuitDialogClickQuit,
                onQuitDialogClickCancel = onQuitDialogClickCancel,
                onErrorPageClickRetry = onErrorPageClickRetry,
                onErrorPageClickClose = onErrorPageClickClose,
                onBackDialogClickExit = onBackDialogClickExit,
                onBackDialogClickCancel = onBackDialogClickCancel,
                handleBack = handleBack,
                handleQuit = handleQuit,
                stepIndex = stepIndex,
                isFocusRequested = { focusRequested },
                setFocusRequested = { focusRequested = it }
            )
        }
    }
}

/**
 * The create-house page: top bar with back and close, the house name field with its hint, the
 * save button in the dock, and the progress spinner, error page and dialogs, each shown while its
 * flag is set. Focus goes to the name field once, on first show.
 */
@Composable
private fun CreateHouseScreenContent(
    focusRequester: FocusRequester,
    interactionSource: MutableInteractionSource,
    focusRequested: Boolean,
    isLoading: Boolean,
    isError: Boolean,
    nameValue: String,
    hint: String,
    onNameChanged: (String) -> Unit,
    onClickTrailing: () -> Unit,
    onSaveClicked: () -> Unit,
    nameIsValid: Boolean,
    isSavingDialogVisible: Boolean,
    isQuitDialogVisible: Boolean,
    isBackDialogVisible: Boolean,
    isNameDialogVisible: Boolean,
    isErrorPageVisible: Boolean,
    onSavingDialogDismiss: () -> Unit,
    onQuitDialogClickQuit: () -> Unit,
    onQuitDialogClickCancel: () -> Unit,
    onErrorPageClickRetry: () -> Unit,
    onErrorPageClickClose: () -> Unit,
    onBackDialogClickExit: () -> Unit,
    onBackDialogClickCancel: () -> Unit,
    handleBack: () -> Unit,
    handleQuit: () -> Unit,
    stepIndex: Int,
    isFocusRequested: () -> Boolean,
    setFocusRequested: (Boolean) -> Unit
) {
    // Read here so both the save button and the background tap can drop focus from the name field.
    val focusManager = LocalFocusManager.current
    // Keyed on focusRequested, so it runs on first show and once more after the flag flips to
    // true. On that second run isFocusRequested() returns true and nothing happens. Without the
    // check, focus would be requested again each time the key changed.
    LaunchedEffect(focusRequested) {
        if (!isFocusRequested()) {
            focusRequester.requestFocus()
            setFocusRequested(true)
        }
    }

    // imePadding pads the scaffold by the keyboard's inset, so the bottom dock with the save
    // button stays above the keyboard while it is open.
    Scaffold(
        modifier = Modifier.fillMaxSize().imePadding(),
        topBar = { SettingTopBar(onBack = handleBack, onClose = handleQuit, showBack = true, showClose = true) },
        bottomBar = {
            PelneTroButtonDock {
                // Enabled only when the caller reports a valid name and nothing is loading. For
                // example, nameIsValid = true with isLoading = true leaves the button disabled.
                // The click clears focus before calling onSaveClicked.
                PelneTroPrimaryButton(
                    text = stringResource(R.string.save),
                    enabled = nameIsValid && !isLoading,
                    onClick = {
                        focusManager.clearFocus()
                        onSaveClicked()
                    }
                )
            }
        }
    ) { paddingValues ->
        // A tap on the background clears focus, with no ripple.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .clickable(interactionSource = interactionSource, indication = null) { focusManager.clearFocus() }
        ) {
            // The field shows the caller's hint below it and uses isError for its error look. The
            // trailing clear action first sends an empty string through onNameChanged, then calls
            // onClickTrailing. The clear icon appears only while the name is non-empty, so ""
            // shows no icon.
            PelneTroInputWithHint(
                modifier = Modifier
                    .padding(top = MainTheme.dimens.spacing24)
                    .focusRequester(focusRequester),
                value = nameValue,
                onValueChange = onNameChanged,
                hint = hint,
                isError = isError,
                trailingAction = {
                    onNameChanged("")
                    onClickTrailing()
                },
                trailingIcon = if (nameValue.isNotEmpty()) Icons.XMARK_CIRCLE_FILLED else null,
                hintModifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16)
            )
        }
    }

    // Modal spinner whose text is the creating-house string formatted with the current name. It is
    // drawn after the Scaffold, so it sits on top of the page.
    if (isSavingDialogVisible) {
        PelneTroProgressSpinnerModal(text = stringResource(R.string.creating_housename, nameValue))
    }

    // Full error page with only a close icon and a retry button. Retry and close go straight to
    // the caller's callbacks, which decide whether the page hides.
    if (isErrorPageVisible) {
        ErrorScreen(
            title = stringResource(R.string.dialog_title_error),
            message = stringResource(R.string.network_error_dialog_content),
            showBack = false,
            showClose = true,
            showTertiary = false,
            primaryText = stringResource(R.string.try_again),
            onPrimaryClick = onErrorPageClickRetry,
            onCloseClick = onErrorPageClickClose
        )
    }

    // Quit-registration alert. Dismissing it outside the buttons calls the same handler as Cancel,
    // so only the second button leads to quitting.
    if (isQuitDialogVisible) {
        PelneTroAlert(
            title = stringResource(R.string.universal_quit_registration_dialog_title),
            text = stringResource(R.string.universal_quit_registration_dialog_content),
            firstButtonText = stringResource(R.string.cancel),
            secondButtonText = stringResource(R.string.quit),
            onFirstButtonClick = onQuitDialogClickCancel,
            onSecondButtonClick = onQuitDialogClickQuit,
            onDismissRequest = onQuitDialogClickCancel
        )
    }

    // Back-without-saving alert. As with the quit alert, dismissal maps to Cancel, and only
    // Discard calls onBackDialogClickExit.
    if (isBackDialogVisible) {
        PelneTroAlert(
            title = stringResource(R.string.universal_back_without_saving_title),
            text = stringResource(R.string.universal_back_without_saving_content),
            firstButtonText = stringResource(R.string.cancel),
            secondButtonText = stringResource(R.string.discard),
            onFirstButtonClick = onBackDialogClickCancel,
            onSecondButtonClick = onBackDialogClickExit,
            onDismissRequest = onBackDialogClickCancel
        )
    }
}

/**
 * Top bar with the create-house title. Each icon is passed only when its flag is true, and null
 * removes it. The one caller here passes true for both.
 */
@Composable
private fun SettingTopBar(
    onBack: () -> Unit,
    onClose: () -> Unit,
    showBack: Boolean,
    showClose: Boolean
) {
    PelneTroTopBar(
        title = stringResource(id = R.string.universal_setup_create_house_title),
        navIcon = if (showBack) Icons.ARROW_LEFT.resId else null,
        onNavClick = onBack,
        actionIcon = if (showClose) Icons.XMARK.resId else null,
        onActionClick = onClose
    )
}

/**
 * Chooses the starting house name. If there is no current user, or the first name is null or
 * empty, it uses the empty-name string. Otherwise it formats the first name into the default-name
 * string. It is composable only because stringResource is.
 */
@Composable
private fun defaultHouseTitle(): String {
    val firstName = User.currentUser()?.firstName
    return if (firstName.isNullOrEmpty()) {
        stringResource(R.string.universal_setup_house_empty_name)
    } else {
        stringResource(R.string.universal_setup_house_default_name, firstName)
    }
}

/**
 * Stateful entry point, built by Hilt with the setup view model. It creates the state, runs three
 * effects and renders the stateless screen with values read from that state. The effects are
 * validation on edit, a one-time house-list fetch followed by revalidation, and mapping of each
 * view state. The quit alert is driven by showQuitConfirmation. The state named
 * isQuitDialogVisible is raised while a create_house call is processing, and it feeds both
 * isLoading and the spinner.
 */
@Composable
fun CreateHouseScreen(
    viewModel: UniversalDeviceSetupViewModel = hiltViewModel(),
    allowBack: Boolean = true,
    isDismissable: Boolean = true,
    onHouseSaved: (houseId: String, houseName: String) -> Unit,
    onBackPressed: () -> Unit,
    onNameChanged: ((String) -> Unit)? = null,
    stepIndex: Int = 40,
    onAttemptQuitRegistrationClicked: () -> Unit,
    isFullScreen: Boolean = false,
    quitType: QuitConfirmationAlertDialog.Type? = null,
    isEnabled: Boolean = true
) {
    // Hint strings are resolved here, in composition, because the view-state handlers are plain
    // functions that cannot call stringResource.
    val defaultHint = stringResource(R.string.universal_default_input_hint)
    val emailExistsHint = stringResource(R.string.universal_house_name_exists)
    val lengthErrorHint = stringResource(R.string.universal_input_hint_length)

    // Set by handleQuitRequest and cleared by the alert's Cancel, and it alone decides whether the
    // quit alert shows.
    val showQuitConfirmation = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val defaultTitle = defaultHouseTitle()

    // Seeded once with the default title. remember has no keys, so a later change in the user's
    // first name does not overwrite what is typed.
    val nameValue = remember { mutableStateOf(defaultTitle) }
    val hint = remember { mutableStateOf(defaultHint) }
    // Set to true when the view model reports HouseNameValidated, and to false on HouseExists,
    // HouseCreated or a length failure. The save button reads it as one of its gates.
    val isSaving = remember { mutableStateOf(false) }
    val isBackDialogVisible = remember { mutableStateOf(false) }
    val isQuitDialogVisible = remember { mutableStateOf(false) }

    val nameIsValid = remember { mutableStateOf(true) }
    // derivedStateOf reads both State objects, so it recomputes whenever either one changes. For
    // example, a name of "" gives false even while nameIsValid is true.
    val saveIsEnabled by remember { derivedStateOf { nameIsValid.value && nameValue.value.isNotEmpty() } }
    val isError = remember { mutableStateOf(false) }
    val isNameDialogVisible = remember { mutableStateOf(false) }
    val viewState by viewModel.viewState.collectAsState()
    val focusRequester = remember { FocusRequester() }
    val showNameInvalid = remember(nameIsValid.value, isEnabled) { !nameIsValid.value && isEnabled }

    // Re-runs on every change of the name or its validity flag, such as each keystroke, and asks
    // the view model to validate the current name.
    LaunchedEffect(nameValue.value, nameIsValid.value) {
        viewModel.validateHouseName(houseName = nameValue.value)
    }

    // The duplicate-name check reads the user's house list, fetched here; the name is checked
    // again once the list is in.
    LaunchedEffect(Unit) {
        // join suspends until the fetch job completes, so the second validation runs against the
        // loaded house list.
        viewModel.fetchHouseList().join()
        viewModel.validateHouseName(houseName = nameValue.value)
    }

    // Re-runs for each new view state and dispatches on its result type. The explicit casts are
    // needed because viewState is a delegated property, which Kotlin does not smart-cast. Results
    // other than the three handled types are ignored.
    LaunchedEffect(viewState) {
        when (viewState) {
            is ViewModelResult.Processing -> handleProcessingState(
                state = isQuitDialogVisible,
                processing = viewState as ViewModelResult.Processing<UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState>
            )
            is ViewModelResult.Success -> handleSuccessState(
                inputHint = defaultHint,
                onHouseCreated = onHouseSaved,
                existsHint = emailExistsHint,
                errorState = isError,
                quitState = isQuitDialogVisible,
                hintState = hint,
                savingState = isSaving,
                success = viewState as ViewModelResult.Success<UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState>
            )
            is ViewModelResult.Failure -> handleFailureState(
                inputHint = defaultHint,
                lengthHint = lengthErrorHint,
                hintState = hint,
                nameValidState = nameIsValid,
                lengthErrorState = isError,
                savingState = isSaving,
                networkErrorState = isNameDialogVisible,
                quitState = isQuitDialogVisible,
                failure = viewState as ViewModelResult.Failure
            )
            else -> {}
        }
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Feeds the stateless screen from state values. An edit stores the name, resets
            // nameIsValid to true and forwards the text to the optional caller callback. Save and
            // error-page Retry both call createHouse with the current name, and Retry first hides
            // the error page. The save gate is saveIsEnabled combined with isSaving, so save needs
            // a local check and a HouseNameValidated result. The error page is shown from
            // isNameDialogVisible.
            CreateHouseScreen(
                handleBack = {
                    handleBackPressed(
                        allowBack = allowBack,
                        onBack = onBackPressed,
                        nameState = nameValue,
                        showDialog = isBackDialogVisible
                    )
                },
                handleQuit = {
                    handleQuitRequest(quitType, showQuitConfirmation, onAttemptQuitRegistrationClicked)
                },
                isLoading = isQuitDialogVisible.value,
                isError = isError.value,
                nameValue = nameValue.value,
                hint = hint.value,
                onNameChanged = {
                    nameValue.value = it
                    nameIsValid.value = true
                    onNameChanged?.invoke(it)
                },
                onClickTrailing = {},
                onSaveClicked = { viewModel.createHouse(houseName = nameValue.value) },
                isQuitDialogVisible = showQuitConfirmation.value,
                nameIsValid = saveIsEnabled && isSaving.value,
                isSavingDialogVisible = isQuitDialogVisible.value,
                isBackDialogVisible = isBackDialogVisible.value,
                isNameDialogVisible = isNameDialogVisible.value,
                isErrorPageVisible = isNameDialogVisible.value,
                onSavingDialogDismiss = {},
                onQuitDialogClickQuit = onAttemptQuitRegistrationClicked,
                onQuitDialogClickCancel = { showQuitConfirmation.value = false },
                onErrorPageClickRetry = {
                    isNameDialogVisible.value = false
                    viewModel.createHouse(houseName = nameValue.value)
                },
                onErrorPageClickClose = { isNameDialogVisible.value = false },
                onBackDialogClickExit = onBackPressed,
                onBackDialogClickCancel = { isBackDialogVisible.value = false },
                stepIndex = stepIndex
            )
        }
    }

    // System back goes through the same helper as the top bar's back icon, with isFullScreen
    // passed as its allowBack argument.
    BackHandler {
        handleBackPressed(isFullScreen, onBackPressed, nameValue, isBackDialogVisible)
    }
}

/**
 * When a quit type is given, this only opens the confirmation alert. When the type is null, it
 * quits at once. The let block returns Unit, which is not null, so onQuit runs only when type is
 * null.
 */
private fun handleQuitRequest(type: QuitConfirmationAlertDialog.Type?, showQuitDialog: MutableState<Boolean>, onQuit: () -> Unit) {
    type?.let {
        setHintVisible(showQuitDialog, true)
    } ?: onQuit()
}

/**
 * Asks for confirmation only when back is allowed and the name has visible text. Otherwise it
 * leaves at once. For example, a name of "  " is blank, so onBack is called with no dialog, and so
 * is any name when allowBack is false.
 */
private fun handleBackPressed(
    allowBack: Boolean,
    onBack: () -> Unit,
    nameState: MutableState<String>,
    showDialog: MutableState<Boolean>
) {
    if (allowBack && nameState.value.isNotBlank()) {
        setBooleanState(showDialog, true)
    } else {
        onBack()
    }
}

/**
 * Only the "create_house" tag raises the passed flag, which the caller uses for the spinner and to
 * block the save button. Processing with any other tag is logged and changes nothing.
 */
private fun handleProcessingState(
    state: MutableState<Boolean>,
    processing: ViewModelResult.Processing<UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState>
) {
    if (processing.tag == "create_house") {
        log.warn("viewState processing with CREATE_HOUSE in CreateHouseScreen")
        setQuitDialogShown(state, true)
    } else {
        log.warn("viewState processing with no value in CreateHouseScreen")
    }
}

/**
 * Clears the error flag and the processing flag before looking at the data, so every success ends
 * the spinner whatever its type. For HouseCreated, the saving flag is cleared before
 * onHouseCreated is called with the new id and name.
 */
private fun handleSuccessState(
    inputHint: String,
    onHouseCreated: (String, String) -> Unit,
    existsHint: String,
    errorState: MutableState<Boolean>,
    quitState: MutableState<Boolean>,
    hintState: MutableState<String>,
    savingState: MutableState<Boolean>,
    success: ViewModelResult.Success<UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState>
) {
    setBooleanState(errorState, false)
    setQuitDialogShown(state = quitState, shown = false)
    when (val data = success.value) {
        is UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.HouseCreated -> {
            setNameValue(state = hintState, value = inputHint)
            setSavingDialogShown(state = savingState, shown = false)
            onHouseCreated(data.houseId, data.houseName)
        }

        is UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.HouseNameValidated -> {
            setNameValue(state = hintState, value = inputHint)
            setSavingDialogShown(state = savingState, shown = true)
        }

        is UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.HouseExists -> {
            setNameValue(state = hintState, value = existsHint)
            setSavingDialogShown(state = savingState, shown = false)
        }
        else -> {
            log.warn("viewState success with no data in CreateHouseScreen")
        }
    }
}

/**
 * Resets the hint to the default first, so a failure replaces any earlier exists or length hint
 * unless a case below sets its own.
 */
private fun handleFailureState(
    inputHint: String,
    lengthHint: String,
    hintState: MutableState<String>,
    nameValidState: MutableState<Boolean>,
    lengthErrorState: MutableState<Boolean>,
    savingState: MutableState<Boolean>,
    networkErrorState: MutableState<Boolean>,
    quitState: MutableState<Boolean>,
    failure: ViewModelResult.Failure
) {
    setNameValue(state = hintState, value = inputHint)
    when (failure.cause) {
        is CreateHouseException.InvalidLength -> {
            // The name is marked invalid, and the length hint and error flag are applied only when
            // the name is marked invalid. The saving state is hidden either way.
            setBooleanState(nameValidState, false)
            if (!isNameValid(nameValidState)) {
                setNameValue(state = hintState, value = lengthHint)
                setBooleanState(lengthErrorState, true)
            }
            setSavingDialogShown(state = savingState, shown = false)
            log.warn("viewState failure with LengthError in CreateHouseScreen")
        }
        is CreateHouseException.NetworkError -> {
            setNameDialogShown(state = networkErrorState, shown = true)
            setQuitDialogShown(state = quitState, shown = false)
            log.warn("viewState failure with NetworkError in CreateHouseScreen")
        }
        else -> {
            log.warn("viewState failure with no type in CreateHouseScreen")
        }
    }
}

/**
 * This setter and the five below each just assign the given value to whatever state they receive.
 * The name does not limit which state is written: setNameValue is used here to write the hint
 * state.
 */
private fun setNameValue(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setNameDialogShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

private fun setSavingDialogShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

private fun setQuitDialogShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

private fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setHintVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}

/**
 * Reads the flag's current value. The length-failure branch calls it right after setting the flag
 * to false.
 */
private fun isNameValid(state: MutableState<Boolean>) = state.value
