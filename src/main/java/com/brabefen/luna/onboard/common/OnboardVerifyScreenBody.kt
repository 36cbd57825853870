package com.brabefen.luna.onboard.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.analytics.registration.RegistrationTrackingEventTrigger
import com.brabefen.luna.onboard.common.vm.OTPUiState
import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModel
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme

/**
 * The plain background behind the verification screen.
 */
@Composable
internal fun OnboardVerifyBackground() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundPrimary)
    )
}

/**
 * The code inputs, resend options and Continue of the verification screen, the spinners while a
 * code is checked or sent, the incorrect-code banner, and the screen's way out once the view model
 * reports the outcome: a verified code goes to onNavigateNext with the step token, an account
 * found behind the number to onSecondaryInput (welcome back) with the step token, an existing
 * account to onFallbackAction.
 */
@Composable
internal fun OnboardVerifyScreenBodyContent(
    viewState: OTPUiState,
    onCodeInputChanged: (Int, String) -> Unit,
    onDismissFrequentOperationAlert: () -> Unit,
    onSmsVerifyResend: () -> Unit,
    doValidation: () -> Unit,
    onDismissErrorAlert: () -> Unit,
    bannerState: BannerState,
    onConfirmQuit: (quit: Boolean) -> Unit,
    codeFocusRequesters: MutableList<FocusRequester>,
    localKeyboardController: SoftwareKeyboardController?,
    onNavigateNext: (stepToken: String) -> Unit,
    onFallbackAction: () -> Unit,
    onWhatsAppRelayCall: () -> Unit,
    onVoicePhoneRelayCall: () -> Unit,
    onSecondaryInput: (stepToken: String) -> Unit,
    onTrackingEvent: ((RegistrationTrackingEventTrigger) -> Unit)?,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(MainTheme.dimens.spacing16)
    ) {
        OnboardVerifyConstraintContent(
            scope = this,
            flags = 0,
            onLayoutChanged = {},
            state = viewState,
            onFrequentOperationOk = onDismissFrequentOperationAlert,
            onCommonErrorOk = onDismissErrorAlert,
            quitCallback = onConfirmQuit,
            // While the countdown runs its seconds replace the resend options.
            actionLabel = viewState.countTime,
            onResend = onTrackingEvent,
            onResendSms = onSmsVerifyResend,
            focusRequesters = codeFocusRequesters,
            onOtpChange = onCodeInputChanged,
            keyboardController = localKeyboardController,
            onContinue = doValidation,
            onResendWhatsapp = onWhatsAppRelayCall,
            onTryVoiceCall = onVoicePhoneRelayCall,
        ).invoke()
    }

    if (viewState.verifying) {
        // No code field keeps focus behind the spinner.
        LocalFocusManager.current.clearFocus()
        PelneTroProgressSpinnerModal(text = stringResource(id = R.string.setup_verify_phone_in_process_message))
    }

    if (viewState.resending) {
        PelneTroProgressSpinnerModal(text = stringResource(id = R.string.sending_text))
    }

    val incorrectCodeMessage = stringResource(id = R.string.setup_verify_phone_incorrect_code_message)
    LaunchedEffect(viewState.incorrectVerifyCode) {
        if (viewState.incorrectVerifyCode) {
            bannerState.showBanner(
                content = incorrectCodeMessage,
                bannerType = BannerType.NEGATIVE_BANNER
            )
        }
    }

    // Keyed on the event, so a recomposition with the same event does not navigate again.
    LaunchedEffect(viewState.oneTimeEvent) {
        when (val event = viewState.oneTimeEvent) {
            is OnboardVerifyViewModel.OneTimeEvent.PhoneVerified -> onNavigateNext(event.stepToken)
            is OnboardVerifyViewModel.OneTimeEvent.NavigateWelcomeBack -> onSecondaryInput(event.stepToken)
            is OnboardVerifyViewModel.OneTimeEvent.NavigateAccountExists -> onFallbackAction()
            else -> Unit
        }
    }
}
