/*
 * Runs the screen where a user creates an entry code: the class wires caller-owned Compose states
 * into a code field, a create button, exit and error dialogs and a saving spinner, and its
 * companion turns each view model result into state changes or navigation. Typed input goes
 * through onPinEntered to the view model, and the answer comes back in viewStateResult, where
 * handleSuccess sets keyboardVisible to accept or reject the code and picks the hint resource.
 * Pressing create calls startLoading before saving, so the later result keeps the spinner up for
 * at least MINIMUM_LOADING_DURATION_MS from lastClickTime. A failure either opens a route for its
 * error kind or raises the error dialog. The view model is reset when the page leaves composition.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeException
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeViewModel
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroNameInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.inputField.AllowPatternFilter
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every piece of screen state arrives through the constructor, so the caller owns it and the
 * companion helpers read and write the same state objects that invoke renders.
 */
class CreateEntryCodeInputContent(
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val lastClickTime: MutableLongState,
    private val entryCodeState: MutableState<String>,
    private val confirmEntryCodeState: MutableState<String>,
    private val pinVisible: MutableState<Boolean>,
    private val keyboardVisible: MutableState<Boolean>,
    private val showExitDialog: MutableState<Boolean>,
    private val error: MutableState<Boolean>,
    private val maxPinLengthState: MutableIntState,
    private val filter: AllowPatternFilter,
    private val lengthFilter: MutableState<MaxLengthFilter>,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val interactionSource: MutableInteractionSource,
    private val labelRes: Int,
    private val hintRes: Int,
    private val fieldIndex: Int,
    private val serialNumber: String,
    private val viewStateResult: State<ViewModelResult<EntryCodeViewModel.ViewState>?>,
    private val defaultErrorRes: Int,
    private val navController: NavController,
    private val model: EntryCodeViewModel,
    private val onComplete: (String) -> Unit,
    private val onBack: () -> Unit
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Keyed on the current result, so the block runs again whenever the view model publishes a
        // different value, and a running block is cancelled and restarted when a newer one
        // arrives.
        LaunchedEffect(viewStateResult.value) {
            ViewStateEffect(
                viewStateResult = viewStateResult,
                navController = navController,
                defaultErrorRes = defaultErrorRes,
                entryCodeState = entryCodeState,
                confirmEntryCodeState = confirmEntryCodeState,
                maxPinLengthState = maxPinLengthState,
                keyboardVisible = keyboardVisible,
                lengthFilter = lengthFilter,
                scope = scope,
                lastClickTime = lastClickTime,
                loading = loading,
                error = error
            )
        }

        if (showExitDialog.value) {
            val title = stringResource(id = R.string.changes_not_saved)
            val text = stringResource(id = R.string.universal_setting_name_cancel_dialog_content)
            val confirmText = stringResource(id = R.string.all_cancel)
            val dismissText = stringResource(id = R.string.exit)

            // Serial numbers matched by isPandoraKeypad get PelneTroAlertDialog. All others get
            // PelneTroAlert. In both, the dismiss button calls onBack and the confirm button closes
            // the dialog.
            if (with(SerialNumberCollectorUtil) { serialNumber.isPandoraKeypad() }) {
                // remember keeps one action instance while the dialog stays in composition, so
                // recompositions pass the same callbacks to the dialog.
                val hide = remember { HideFlagAction(showExitDialog) }
                PelneTroAlertDialog(
                    onDismissRequest = hide,
                    leftButtonText = dismissText,
                    rightButtonText = confirmText,
                    title = title,
                    text = text,
                    leftButtonAction = onBack,
                    rightButtonAction = hide,
                )
            } else {
                val dismiss = remember { DismissFlagAction(showExitDialog) }
                PelneTroAlert(
                    title = title,
                    text = text,
                    firstButtonText = confirmText,
                    secondButtonText = dismissText,
                    onDismissRequest = dismiss,
                    onFirstButtonClick = dismiss,
                    onSecondButtonClick = onBack
                )
            }
        }

        // Tapping the empty page area clears focus from the code field, and indication = null
        // means the tap shows no ripple.
        ConstraintLayout(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxHeight()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) { focusManager.clearFocus() }
        ) {
            // State objects are passed rather than their values, so the form reads them during its
            // own composition and recomposes when the view model handlers change them.
            CreateEntryCodeConstraints(
                fieldIndex = fieldIndex,
                focusRequester = focusRequester,
                labelRes = labelRes,
                hintRes = hintRes,
                filter = filter,
                entryCodeState = entryCodeState,
                pinVisible = pinVisible,
                keyboardVisible = keyboardVisible,
                maxPinLengthState = maxPinLengthState,
                lengthFilter = lengthFilter,
                model = model,
                onComplete = onComplete,
                loading = loading,
                lastClickTime = lastClickTime
            )
        }

        // Covers the page while a save is pending; only finishLoadingAfterMinimum or the error
        // branch below turns it off.
        if (loading.value) {
            PelneTroProgressSpinnerModal(
                text = stringResource(id = R.string.setup_entry_code_create_saving_message)
            )
        }

        if (error.value) {
            // Writing loading during composition turns the spinner off as soon as the error dialog
            // shows, even if a minimum-duration coroutine is still waiting.
            loading.value = false
            val title = stringResource(id = R.string.setup_entry_code_error_dialog_title)
            val body = stringResource(id = R.string.setup_entry_code_error_dialog_message)
            val buttonText = stringResource(id = R.string.setup_entry_code_error_dialog_button_text)

            // The same remembered instance serves both the button and outside dismissal of the
            // dialog.
            val dismissError = remember { ErrorDismissAction(error) }
            PelneTroAlertDialog(
                title = title,
                text = body,
                rightButtonText = buttonText,
                rightButtonAction = dismissError,
                onDismissRequest = dismissError,
            )
        }

        // Keyed on Unit, so the dispose handler is registered once and is not set up again on
        // recomposition.
        DisposableEffect(Unit) {
            ModelDisposeEffect(model)
        }
    }

    companion object {
        /**
         * Shortest time the saving spinner stays up, counted from the click that startLoading
         * records.
         */
        private const val MINIMUM_LOADING_DURATION_MS = 500L

        /**
         * Runs in the LaunchedEffect's scope but gives the caller's scope to the handlers, so a
         * delayed spinner reset is launched there and is not cancelled when a newer result
         * restarts the effect.
         */
        fun CoroutineScope.ViewStateEffect(
            viewStateResult: State<ViewModelResult<EntryCodeViewModel.ViewState>?>,
            navController: NavController,
            defaultErrorRes: Int,
            entryCodeState: MutableState<String>,
            confirmEntryCodeState: MutableState<String>,
            maxPinLengthState: MutableIntState,
            keyboardVisible: MutableState<Boolean>,
            lengthFilter: MutableState<MaxLengthFilter>,
            scope: CoroutineScope,
            lastClickTime: MutableLongState,
            loading: MutableState<Boolean>,
            error: MutableState<Boolean>
        ) {
            // Only Success and Failure are acted on; a null or any other result leaves every state
            // untouched and does not end loading.
            when (val result = viewStateResult.value) {
                is ViewModelResult.Success -> {
                    handleSuccess(
                        navController,
                        defaultErrorRes,
                        entryCodeState,
                        confirmEntryCodeState,
                        maxPinLengthState,
                        keyboardVisible,
                        lengthFilter,
                        scope,
                        lastClickTime,
                        loading,
                        result
                    )
                }
                is ViewModelResult.Failure -> {
                    handleFailure(
                        navController,
                        error,
                        scope,
                        lastClickTime,
                        loading,
                        result
                    )
                }
                else -> {}
            }
        }

        internal fun handleSuccess(
            navController: NavController,
            defaultErrorRes: Int,
            entryCodeState: MutableState<String>,
            confirmEntryCodeState: MutableState<String>,
            maxPinLengthState: MutableIntState,
            keyboardVisible: MutableState<Boolean>,
            lengthFilter: MutableState<MaxLengthFilter>,
            scope: CoroutineScope,
            lastClickTime: MutableLongState,
            loading: MutableState<Boolean>,
            result: ViewModelResult.Success<EntryCodeViewModel.ViewState>
        ) {
            // maxPinLengthState holds a string resource id that the field's hint formats with the
            // PIN bounds, so the accepted and invalid states swap the hint text, not a length.
            when (val viewState = result.value) {
                is EntryCodeViewModel.ViewState.GeneratePinForUser -> {
                    // A generated PIN fills both the code and its confirmation copy, so the two
                    // hold equal strings.
                    entryCodeState.value = viewState.pin
                    confirmEntryCodeState.value = entryCodeState.value
                }
                is EntryCodeViewModel.ViewState.SaveEntryCode -> {
                    // The only success state that leaves the page.
                    navController.navigate("EntryCodeSetupSuccessRoute")
                }
                is EntryCodeViewModel.ViewState.PinCodeAccepted -> {
                    // Setting keyboardVisible to true enables the create button and blanks the
                    // hint; the invalid branch below does the opposite.
                    maxPinLengthState.intValue = defaultErrorRes
                    keyboardVisible.value = true
                }
                is EntryCodeViewModel.ViewState.PinCodeInvalid -> {
                    // A null errorMessage falls back to defaultErrorRes, so the hint always has a
                    // resource to format.
                    maxPinLengthState.intValue = viewState.errorMessage ?: defaultErrorRes
                    keyboardVisible.value = false
                }
                is EntryCodeViewModel.ViewState.ApplyPinCodeLengthFilter -> {
                    // A new state object makes the field recompose with the new maximum, because
                    // its filters list reads lengthFilter.value.
                    lengthFilter.value = MaxLengthFilter(viewState.maxLength)
                }
                else -> logger.debug("Success: ${result.value}")
            }
            // Runs after every success state, including results no click caused; lastClickTime is
            // then 0, elapsed equals the full clock value, and loading ends at once.
            scope.finishLoadingAfterMinimum(lastClickTime, loading)
        }

        internal fun handleFailure(
            navController: NavController,
            error: MutableState<Boolean>,
            scope: CoroutineScope,
            lastClickTime: MutableLongState,
            loading: MutableState<Boolean>,
            result: ViewModelResult.Failure
        ) {
            logger.error(result.cause.toString())
            // Causes are compared by equality with the EntryCodeException values. Both network
            // errors share one route, and a code that already exists keeps the user on this page
            // with the error dialog instead of navigating.
            when (result.cause) {
                EntryCodeException.EntryCodeGetPinNetworkException -> navController.navigate(
                    "EntryCodeSetupInternetErrorRoute"
                )
                EntryCodeException.EntryCodeSaveNetworkException -> navController.navigate(
                    "EntryCodeSetupInternetErrorRoute"
                )
                EntryCodeException.BluetoothException -> navController.navigate(
                    "EntryCodeSetupBluetoothErrorRoute"
                )
                EntryCodeException.CodeEnteredAlreadyExists -> error.value = true
                else -> navController.navigate("EntryCodeSetupUnknownErrorRoute")
            }
            // Failure results end loading the same way successes do.
            scope.finishLoadingAfterMinimum(lastClickTime, loading)
        }

        // Keeps the loading state for at least MINIMUM_LOADING_DURATION_MS after the last click.
        private fun CoroutineScope.finishLoadingAfterMinimum(
            lastClickTime: MutableLongState,
            loading: MutableState<Boolean>
        ) {
            // Example: a click recorded at 10,000 ms and a result at 10,200 ms give 200 ms
            // elapsed, so the coroutine waits 300 ms more before clearing. A result at 10,700 ms
            // clears at once.
            val elapsedTime = System.currentTimeMillis() - lastClickTime.longValue
            if (elapsedTime < MINIMUM_LOADING_DURATION_MS) {
                launch {
                    delay(MINIMUM_LOADING_DURATION_MS - elapsedTime)
                    // Resetting to 0 marks that no click is pending, so a later result that no
                    // click caused does not wait.
                    lastClickTime.longValue = 0L
                    loading.value = false
                }
            } else {
                lastClickTime.longValue = 0L
                loading.value = false
            }
        }

        fun onPinEntered(
            model: EntryCodeViewModel,
            entryCodeState: MutableState<String>,
            pinCode: String
        ) {
            // Called on every text change, and by the clear icon with an empty string. The field
            // state is updated first, and the view model then validates that same value.
            entryCodeState.value = pinCode
            model.validatePinCode(entryCodeState.value)
        }

        fun onSaveClicked(model: EntryCodeViewModel, entryCode: String) {
            model.saveEntryCode(entryCode)
        }

        /**
         * Must run before the save request so finishLoadingAfterMinimum measures elapsed time from
         * this click.
         */
        fun startLoading(loading: MutableState<Boolean>, lastClickTime: MutableLongState) {
            loading.value = true
            lastClickTime.longValue = System.currentTimeMillis()
        }
    }
}

/**
 * The entry code form inside the page's ConstraintLayout: the message at the top, the code field
 * under it (digits only, cut to the lock's length; each change is validated by the view model),
 * and the create button at the bottom. While the code is not accepted the field shows the hint
 * resource in hintResState with the lock's PIN length; the button is enabled once the code is
 * accepted and starts the save with a minimum spinner time.
 */
@Composable
private fun ConstraintLayoutScope.CreateEntryCodeConstraints(
    fieldIndex: Int,
    focusRequester: FocusRequester,
    labelRes: Int,
    hintRes: Int,
    filter: AllowPatternFilter,
    entryCodeState: MutableState<String>,
    pinVisible: MutableState<Boolean>,
    keyboardVisible: MutableState<Boolean>,
    maxPinLengthState: MutableIntState,
    lengthFilter: MutableState<MaxLengthFilter>,
    model: EntryCodeViewModel,
    onComplete: (String) -> Unit,
    loading: MutableState<Boolean>,
    lastClickTime: MutableLongState
) {
    // The title is pinned to the top, the field hangs under the title, and the button dock is
    // pinned to the bottom.
    val (title, input, createButton) = createRefs()
    // The two components of pinLengthRange are used only to format the hint.
    val (minLength, maxLength) = model.pinLengthRange

    PelneTroParagraphMediumText(
        modifier = Modifier
            .padding(MainTheme.dimens.spacing16)
            .constrainAs(title) { top.linkTo(parent.top) },
        text = stringResource(labelRes)
    )

    // The filters list puts the length filter before the digit pattern filter, and the field's
    // text is always entryCodeState, which onPinEntered updates.
    PelneTroNameInputWithHint(
        modifier = Modifier
            .focusRequester(focusRequester)
            .padding(top = MainTheme.dimens.spacing24)
            .constrainAs(input) { top.linkTo(title.bottom) },
        value = entryCodeState.value,
        onValueChange = { CreateEntryCodeInputContent.onPinEntered(model, entryCodeState, it) },
        selection = CursorSelection.END,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
        filters = listOf(lengthFilter.value, filter),
        hint = if (!keyboardVisible.value) {
            // With equal bounds the string gets one format argument, otherwise both bounds.
            if (minLength == maxLength) {
                // Example: bounds of 6 and 6 format the resource with 6 alone, while 4 and 8
                // format it with both.
                stringResource(maxPinLengthState.intValue, minLength)
            } else {
                stringResource(maxPinLengthState.intValue, minLength, maxLength)
            }
        } else {
            ""
        },
        hintModifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
        onIconClick = { CreateEntryCodeInputContent.onPinEntered(model, entryCodeState, "") }
    )

    PelneTroButtonDock(
        Modifier.constrainAs(createButton) { bottom.linkTo(parent.bottom) }
    ) {
        // Enabled only while the code is accepted and no save is running, which blocks a second
        // tap during saving. A click records the time first, hands the code to onComplete, then
        // asks the view model to save it.
        PelneTroPrimaryButton(
            text = stringResource(R.string.setup_entry_code_create_button),
            enabled = keyboardVisible.value && !loading.value,
            onClick = {
                CreateEntryCodeInputContent.startLoading(loading, lastClickTime)
                onComplete(entryCodeState.value)
                CreateEntryCodeInputContent.onSaveClicked(model, entryCodeState.value)
            }
        )
    }
}

/**
 * Resets the shared view model when the page leaves the composition.
 */
private fun DisposableEffectScope.ModelDisposeEffect(model: EntryCodeViewModel): DisposableEffectResult =
    onDispose { model.reset() }
