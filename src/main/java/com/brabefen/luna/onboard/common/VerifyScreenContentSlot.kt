/*
 * Renders the phone-verification code screen as a composable content slot that receives scaffold
 * padding. The code-entry layout is built inside a constraint layout by handing the stored
 * callbacks, focus requesters and keyboard controller to OnboardVerifyConstraintContent. Flags on
 * OTPUiState then add a modal spinner for verifying or resending and a negative banner for a wrong
 * code. Navigation comes from the state's one-time event, which a keyed effect maps to the
 * phone-verified, welcome-back or account-exists callback. All of this reads the single state
 * given at construction, so showing a different state needs a new instance.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.foundation.layout.PaddingValues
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

internal class VerifyScreenContentSlot(
    private val state: OTPUiState,
    private val bannerState: BannerState,
    private val onResend: () -> Unit,
    private val onEditNumber: () -> Unit,
    private val onFocusChange: (Boolean) -> Unit,
    private val onTrackEvent: ((RegistrationTrackingEventTrigger) -> Unit)?,
    private val onConfirm: () -> Unit,
    private val focusRequesters: MutableList<FocusRequester>,
    private val onOtpChanged: (Int, String) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val onSendCode: () -> Unit,
    private val onCancel: () -> Unit,
    private val onBack: () -> Unit,
    private val onPhoneVerified: (String) -> Unit,
    private val onWelcomeBack: (String) -> Unit,
    private val onAccountExists: () -> Unit,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        val countTime = state.countTime
        val modifier = Modifier
            .fillMaxSize()
            .padding(MainTheme.dimens.spacing16)
        ConstraintLayout(modifier = modifier) {
            // Builds the content holder with this layout scope, 0 and an empty lambda, then
            // invokes it at once; the arguments are positional, so their order must match its
            // constructor.
            OnboardVerifyConstraintContent(
                this,
                0,
                {},
                state,
                onResend,
                onEditNumber,
                onFocusChange,
                countTime,
                onTrackEvent,
                onConfirm,
                focusRequesters,
                onOtpChanged,
                keyboardController,
                onSendCode,
                onCancel,
                onBack,
            ).invoke()
        }

        // Focus is cleared during composition so no code field keeps focus behind the modal
        // spinner.
        if (state.verifying) {
            LocalFocusManager.current.clearFocus()
            PelneTroProgressSpinnerModal(
                text = stringResource(id = R.string.setup_verify_phone_in_process_message),
            )
        }

        // This is called once each time incorrectVerifyCode becomes true, not on every
        // recomposition.
        if (state.incorrectVerifyCode) {
            // Resolved here in composition, because stringResource cannot be called inside the
            // effect's coroutine.
            val incorrectCodeMessage = stringResource(id = R.string.setup_verify_phone_incorrect_code_message)
            // Keyed on Unit, the effect starts when this branch enters composition and runs again
            // only after the flag turns false and back to true.
            LaunchedEffect(Unit) {
                bannerState.showBanner(
                    content = incorrectCodeMessage,
                    bannerType = BannerType.NEGATIVE_BANNER,
                    showRightIconButton = true
                )
            }
        }

        // Independent of the verifying check, so if both flags are true two spinner modals are
        // composed.
        if (state.resending) {
            PelneTroProgressSpinnerModal(
                text = stringResource(id = R.string.sending_text),
            )
        }

        // Keyed on the event value, so a new, unequal event restarts the effect while
        // recomposition with an equal event does not. Any other value falls to the no-op branch.
        LaunchedEffect(state.oneTimeEvent) {
            when (val event = state.oneTimeEvent) {
                is OnboardVerifyViewModel.OneTimeEvent.PhoneVerified -> {
                    onPhoneVerified(event.stepToken)
                }
                is OnboardVerifyViewModel.OneTimeEvent.NavigateWelcomeBack -> {
                    onWelcomeBack(event.stepToken)
                }
                is OnboardVerifyViewModel.OneTimeEvent.NavigateAccountExists -> {
                    onAccountExists()
                }
                else -> Unit
            }
        }
    }
}
