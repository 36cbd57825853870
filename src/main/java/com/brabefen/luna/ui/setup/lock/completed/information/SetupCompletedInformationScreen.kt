/*
 * Collects an optional email address after lock setup, then either submits it through the view
 * model or skips ahead. The view model's viewState drives the field, the error banner and the
 * spinner, and its viewEvent results drive navigation through the callbacks. Page start and
 * duration analytics fire on resume and pause. When the email error clears, the status bar color
 * is restored to the primary background after a short delay.
 */
package com.brabefen.luna.ui.setup.lock.completed.information

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.Error
import com.brabefen.luna.utils.mapToError
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * Host screen: onFinished runs after a successful submit, onSkipClicked after the skip button, and
 * onError with the mapped cause of a failed submit.
 */
@Composable
fun SetupCompletedInformationScreen(
    onFinished: () -> Unit,
    onSkipClicked: () -> Unit,
    onError: (Error) -> Unit
) {
    // hiltViewModel returns the instance held by the current ViewModelStoreOwner, so
    // recompositions reuse the same view model and its state.
    val viewModel: SetupCompletedInformationViewModel = hiltViewModel()
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED; every
    // later read goes through currentViewState().
    val state = viewModel.viewState.collectAsStateWithLifecycle()

    val systemUiController = rememberSystemUiController()
    // Read once during composition so the status bar effect and the banner both use the same color
    // value.
    val backgroundPrimary = MainTheme.colors.backgroundPrimary

    val focusManager = LocalFocusManager.current

    // Resume logs the page start and pause logs its duration, so each time the screen is in the
    // foreground it produces one pair of events.
    DisposableEffectWithLifecycle(
        onResume = ::logEventsPageExposure,
        onPause = ::logEventsPageDuration,
    )

    // Restore the status bar color once the email error is gone
    LaunchedEffect(state.currentViewState().emailError) {
        // While an error is present this coroutine ends at once; each change of the error key
        // cancels the previous run of the effect.
        if (state.currentViewState().emailError != null) return@LaunchedEffect

        // If an error appears again within these 300 ms, the key changes and this run is cancelled
        // before the color is set.
        delay(300)
        systemUiController.setStatusBarColor(backgroundPrimary)
    }

    // collectLatest cancels the handling of the previous result when a new one arrives, so a
    // Failure still waiting out its 300 ms delay is dropped if another result follows.
    LaunchedEffect(viewModel.viewEvent) {
        viewModel.viewEvent.collectLatest { result: ViewModelResult<Unit> ->
            when (result) {
                is ViewModelResult.Success -> onFinished()
                is ViewModelResult.Failure -> {
                    delay(300)
                    // The failure's cause is converted to the app's Error type before being passed
                    // to the caller.
                    onError(result.error.cause.mapToError())
                }
                is ViewModelResult.Processing -> {}
            }
        }
    }

    // The spinner and banner are declared after the Scaffold, so they are drawn on top of it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // imePadding keeps the bottom button dock above the on-screen keyboard.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .imePadding(),
            topBar = {},
            bottomBar = {
                val buttonText = stringResource(id = R.string.submit)

                PelneTroDoubleButtonDock(
                    topButton = {
                        PelneTroPrimaryButton(
                            text = buttonText,
                            onClick = {
                                SetupDevicesFlowAnalytic.logEventButtonClicked(
                                    page = PageTracking.INFORMATION_COMPLETING_PAGE,
                                    eventModel = SetupDevicesFlowAnalytic.generateEventButtonClicked(
                                        eventId = EventId.INFORMATION_COMPLETING_SUBMIT_CLICK,
                                        buttonName = buttonText,
                                    ).apply {
                                        // The email is taken from the state as it is at click
                                        // time, before submitEmail runs; clearing focus afterwards
                                        // hides the keyboard.
                                        emailAddress = state.currentViewState().email
                                    }
                                )

                                focusManager.clearFocus()
                                viewModel.submitEmail()
                            },
                        )
                    },
                    botButton = {
                        val buttonText = stringResource(id = R.string.skip_for_now)

                        PelneTroTertiaryButton(
                            text = buttonText,
                            onClick = {
                                SetupDevicesFlowAnalytic.logEventButtonClicked(
                                    page = PageTracking.INFORMATION_COMPLETING_PAGE,
                                    eventId = EventId.INFORMATION_COMPLETING_SKIP_FOR_NOW_CLICK,
                                    buttonName = buttonText,
                                )

                                focusManager.clearFocus()
                                onSkipClicked()
                            },
                        )
                    },
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(it),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    PelneTroParagraphMediumText(
                        modifier = Modifier.padding(
                            start = MainTheme.dimens.spacing16,
                            top = MainTheme.dimens.spacing16,
                            end = MainTheme.dimens.spacing16,
                            bottom = 0.dp,
                        ),
                        text = stringResource(id = R.string.universal_setup_completed_input_email_description),
                        color = MainTheme.colors.contentSecondary
                    )

                    // Each keystroke goes to updateEmail and comes back through the state. Any
                    // non-null error shows error styling here, not only InvalidFormat.
                    PelneTroInputField(
                        modifier = Modifier.padding(
                            start = MainTheme.dimens.spacing16,
                            top = MainTheme.dimens.spacing16,
                            end = MainTheme.dimens.spacing16,
                            bottom = 0.dp,
                        ),
                        value = state.currentViewState().email,
                        onValueChange = viewModel::updateEmail,
                        hint = stringResource(id = R.string.universal_setup_completed_input_email_email_hint),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        isError = state.currentViewState().emailError != null,
                    )
                }
            },
        )

        // Processing state indicator
        if (state.currentViewState().isProcessing) {
            // Shown while isProcessing is true; Processing events are ignored above because this
            // flag already drives the spinner.
            ProgressSpinnerModalDefaultText()
        }

        // Only InvalidFormat maps to a message. Any other error gives a null message, but the
        // banner below is still visible because its visibility only checks for a non-null error.
        val bannerText = when (state.currentViewState().emailError) {
            ValidationError.InvalidFormat -> stringResource(id = R.string.login_enter_valid_email_address)
            else -> null
        }

        // Dismissing the banner clears the error, which restarts the status bar effect above and
        // restores the color after 300 ms.
        PelneTroNegativeBanner(
            message = bannerText,
            visible = state.currentViewState().emailError != null,
            backgroundColor = backgroundPrimary,
            onDismiss = {
                viewModel.clearEmailError()
            },
        )
    }
}

/**
 * Returns the State's value; reading it during composition subscribes the caller to later state
 * changes.
 */
fun State<SetupCompletedInformationViewState>.currentViewState(): SetupCompletedInformationViewState = value

/**
 * Passed as the onPause handler above.
 */
fun logEventsPageDuration() {
    SetupDevicesFlowAnalytic.logEventPageDuration(
        page = PageTracking.INFORMATION_COMPLETING_PAGE,
        eventId = EventId.INFORMATION_COMPLETING_PAGE_DURATION,
    )
}

/**
 * Passed as the onResume handler above.
 */
fun logEventsPageExposure() {
    SetupDevicesFlowAnalytic.logEventPageStart(
        page = PageTracking.INFORMATION_COMPLETING_PAGE,
        eventId = EventId.INFORMATION_COMPLETING_PAGE,
    )
}
