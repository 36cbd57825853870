/*
 * Runs the e-mail verification step, where the user types a one-time code into a row of boxes.
 * EmailVerifyScreen reads the view model's UI state and its one-shot events, turns each event into
 * a banner, and passes view model methods as callbacks into EmailVerifyScreenContent.
 * EmailVerifyScreenContent draws the banner scaffold with the code boxes. On top of that it shows
 * alerts and spinners, each chosen by a flag in the state. Focus moves through the shared
 * focusRequesters list and the top-level focusIndex, and it goes back to the first box whenever
 * that box is empty or a banner is dismissed.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.userSetting.UserSettingAnalytic
import com.brabefen.luna.analytics.userSetting.model.VerifyEmailPageEvents
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.VerifyEmailEvent
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.VerifyEmailOTPUiState
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.VerifyEmailViewModel
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay

val otpBoxHeight = 68.dp
val otpBoxWidth = 50.dp
/**
 * A top-level mutable value, so every instance of this screen shares it. It is reset to 0 when the
 * first box empties, and it is read when the quit dialog is cancelled to choose which box gets
 * focus back. An index with no requester gives no focus, because getOrNull returns null.
 */
var focusIndex = 0
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun EmailVerifyScreen(
    viewModel: VerifyEmailViewModel,
    onContinue: (String) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so the state is only read while the
    // screen is visible.
    val state: VerifyEmailOTPUiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The banner starts as negative, but each showBanner call below passes its own type, so this
    // only sets the initial look.
    val bannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
    )
    // These strings are resolved here because stringResource is composable and cannot be called
    // inside the LaunchedEffect coroutine that uses them.
    val successBanner = stringResource(id = R.string.update_email_verify_success_banner_text)
    val incorrectBanner = stringResource(id = R.string.setup_verify_phone_incorrect_code_message)
    val maxAttemptsBanner = stringResource(id = R.string.update_email_verify_max_attempt_banner_text)
    // Holds the last event received so onWrongOtpDismiss can tell which banner the user is
    // closing.
    var verifyEmailEvent by remember {
        mutableStateOf<VerifyEmailEvent?>(null)
    }
    // Shows a banner for each event from the view model; on success continues with the new e-mail
    LaunchedEffect(key1 = Unit, block = {
        viewModel.eventFlow.collect(collector= { event ->
            verifyEmailEvent = event
            when (event) {
                is VerifyEmailEvent.EmailVerified -> {
                    // The success banner shows for 2 s, hides, and after 1 s more onContinue gets
                    // the verified address, 3 s in total. collect runs its block to the end before
                    // taking the next event, so any later event waits out this delay.
                    bannerState.showBanner(content = successBanner, bannerType = BannerType.POSITIVE_BANNER)
                    delay(2000L)
                    bannerState.hide()
                    delay(1000L)
                    onContinue(event.emailVerified)
                }
                is VerifyEmailEvent.ShowBannerVerifyFail -> {
                    bannerState.showBanner(content = incorrectBanner, bannerType = BannerType.NEGATIVE_BANNER)
                }
                is VerifyEmailEvent.ShowBannerReachAttempt -> {
                    bannerState.showBanner(content = maxAttemptsBanner, bannerType = BannerType.NEGATIVE_BANNER)
                }
            }
        })
    })

    // Each user action goes to a view model method. The only logic added here is the quit result
    // and the analytics filter for wrong-code dismissals.
    EmailVerifyScreenContent(
        uiState = state,
        bannerState = bannerState,
        onBack = viewModel::showQuitDialog,
        enableBackEvent = state.enableBackEvent,
        onOtpAppend = viewModel::appendOtpElement,
        onResend = viewModel::resendSMS,
        onDismissErrorAlert = viewModel::onDismissErrorAlert,
        onDismissResendDialog = viewModel::onDismissResendDialog,
        onResetOtp = viewModel::resetOtpElement,
        onValidate = viewModel::doValidate,
        onQuitDialogResult = {
            viewModel.dismissQuitDialog()
            if (it) {
                // Confirming quit leaves with an empty string, whereas success passes
                // event.emailVerified.
                onContinue("")
            }
        },
        onWrongOtpDismiss = {
            if (verifyEmailEvent is VerifyEmailEvent.ShowBannerVerifyFail) {
                // Logged only when the last event was a wrong code, not after success or the
                // max-attempt banner.
                UserSettingAnalytic.log(VerifyEmailPageEvents.WrongOtpErrorMessageDismiss)
            }

        }

    )

}

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun EmailVerifyScreenContent(
    uiState: VerifyEmailOTPUiState,
    bannerState: BannerState,
    onBack: () -> Unit,
    enableBackEvent: Boolean = true,
    onOtpAppend: (index: Int, value: String) -> Unit,
    onResend: () -> Unit,
    onDismissErrorAlert: () -> Unit,
    onDismissResendDialog: () -> Unit,
    onResetOtp: () -> Unit,
    onValidate: () -> Unit,
    onQuitDialogResult: (Boolean) -> Unit,
    onWrongOtpDismiss: () -> Unit
) {
    // Passed to VerifyEmailScreenContentLambda, and it survives recomposition. Every lookup below
    // uses getOrNull, so an empty or short list does not throw.
    val focusRequesters = remember { mutableListOf<FocusRequester>() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // When enableBackEvent is false, system back does nothing. Otherwise it asks the view model to
    // show the quit dialog rather than leaving directly.
    BackHandler(onBack = {
        if (enableBackEvent) {
            onBack()
        }
    })

    Surface {
        // On banner dismiss, the steps run in order: log, hide the banner, clear the entered code,
        // focus the first box and raise the keyboard, so the user can retype at once.
        PelneTroBannerScaffold(
            modifier = Modifier
                .safeDrawingPadding(),
            bannerState = bannerState,
            onBannerDismiss = {
                onWrongOtpDismiss()
                bannerState.hide()
                onResetOtp()
                focusRequesters.getOrNull(0)?.requestFocus()
                keyboardController?.show()
            },
            topBar = { VerifyEmailTopBar(onBack) }
        ) { paddingValues ->
            // The code boxes, the resend link and the continue button; Continue validates the code.
            VerifyEmailScreenContentLambda(
                state = uiState,
                onResend = onResend,
                onContinue = {
                    keyboardController?.hide()
                    onValidate()
                },
                focusRequesters = focusRequesters,
                onOtpChanged = onOtpAppend,
                keyboardController = keyboardController
            ).renderContent(paddingValues)
        }
    }

    // ShowCommonErrorAlert
    if (uiState.isShowCommonErrorAlert) {
        PelneTroAlert(
            title = stringResource(id = R.string.all_operation_failed),
            text = stringResource(id = R.string.universal_common_error_content),
            secondButtonText = stringResource(id = R.string.all_ok),
            onSecondButtonClick = onDismissErrorAlert
        )
    }

    // Progress
    if (uiState.isShowProgress) {
        // This runs during composition, so it clears focus on every recomposition while the
        // spinner is up, which keeps input out of the code boxes during validation.
        LocalFocusManager.current.clearFocus()
        PelneTroProgressSpinnerModal(
            text = stringResource(id = R.string.setup_verify_phone_in_process_message),
        )
    }

    // Resend
    if (uiState.isShowResendProgress) {
        // Same focus clearing as the validation spinner, but shown while a new code is being sent.
        LocalFocusManager.current.clearFocus()
        PelneTroProgressSpinnerModal(
            text = stringResource(id = R.string.update_email_loading_content),
        )
    }

    if (uiState.isShowResendDialog) {
        // Wraps the resend alert in TrackPage with the CodeResendPopup event, so the alert is
        // tracked while it is shown.
        TrackPage(VerifyEmailPageEvents.CodeResendPopup) {
            PelneTroAlert(
                title = stringResource(id = R.string.update_email_verify_resent_otp_title),
                text = stringResource(R.string.update_email_verify_resent_otp_description),
                secondButtonText = stringResource(id = R.string.all_ok),
                onSecondButtonClick = { onDismissResendDialog() }
            )
        }
    }

    // QuitDialog
    if (uiState.isShowQuitDialog) {
        // Cancel closes the dialog, then puts focus and the keyboard back on the box at
        // focusIndex, where the user was typing.
        val onCancel: () -> Unit = {
            onQuitDialogResult(false)
            focusRequesters.getOrNull(focusIndex)?.requestFocus()
            keyboardController?.show()
        }

        // Confirm passes true, which makes EmailVerifyScreen leave the screen with an empty
        // string.
        val onConfirm: () -> Unit = {
            onQuitDialogResult(true)
        }

        PelneTroAlert(
            title = stringResource(id = R.string.quit),
            text = stringResource(id = R.string.universal_quitting_content),
            firstButtonText = stringResource(id = R.string.cancel),
            secondButtonText = stringResource(id = R.string.quit),
            onSecondButtonClick = onConfirm,
            onFirstButtonClick = onCancel
        )
    }

    // Runs again each time otpElement changes. For example, after onResetOtp empties every box,
    // the first element is empty, so box 0 takes focus and focusIndex returns to 0. An empty list
    // gives null from firstOrNull and nothing happens.
    LaunchedEffect(uiState.otpElement) {
        val firstOtpBox = uiState.otpElement.firstOrNull()
        if (firstOtpBox != null && firstOtpBox.isEmpty()) {
            focusRequesters.getOrNull(0)?.requestFocus()
            focusIndex = 0
        }
    }
}

/**
 * Renders the default empty state with no-op callbacks and a fresh negative BannerState, so no
 * view model is needed.
 */
@Preview
@Composable
fun OnboardVerifyScreenPreview() {
    EmailVerifyScreenContent(
        uiState = VerifyEmailOTPUiState(),
        bannerState = BannerState(initialBannerType = BannerType.NEGATIVE_BANNER),
        onBack = {
        },
        onOtpAppend = { _, _ ->
        },
        onResend = {
        },
        onDismissErrorAlert = {
        },
        onDismissResendDialog = {
        },
        onResetOtp = {
        },
        onValidate = {
        },
        onQuitDialogResult = {
        },
        onWrongOtpDismiss = doNothing0
    )
}

/**
 * Uses the same default state and callbacks as the preview above, so both render the same screen.
 */
@Preview
@Composable
fun OnboardVerifyResendScreenPreview() {
    EmailVerifyScreenContent(
        uiState = VerifyEmailOTPUiState(),
        bannerState = BannerState(initialBannerType = BannerType.NEGATIVE_BANNER),
        onBack = {
        },
        onOtpAppend = { _, _ ->
        },
        onResend = {
        },
        onDismissErrorAlert = {
        },
        onDismissResendDialog = {
        },
        onResetOtp = {
        },
        onValidate = {
        },
        onQuitDialogResult = {
        },
        onWrongOtpDismiss = doNothing0
    )
}
