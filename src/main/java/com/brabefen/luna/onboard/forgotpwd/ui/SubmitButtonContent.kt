/*
 * Renders the password reset form's submit button and checks both entered passwords when it is
 * pressed. The button is enabled only while newPwdState.canSubmitNewPwd() holds and isBusy is
 * false. Each composition builds a new click handler from the same captured states, messages and
 * flags. On click the handler clears focus and then checks strength before match. A failed check
 * shows a negative banner and calls setBannerFlag, and onSubmit receives both passwords only when
 * both checks pass.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.ResetPasswordState
import com.brabefen.luna.onboard.common.ResetPasswordStatus
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.common.SinglePasswordStatus
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

internal class SubmitButtonContent(
    private val newPwdState: ResetPasswordState,
    private val isBusy: Boolean,
    private val focusManager: FocusManager,
    private val passwordState: SinglePasswordState,
    private val bannerState: BannerState,
    private val passwordWeakMessage: String,
    private val onValidationFailed: (() -> Unit)?,
    private val mismatchMessage: String,
    private val onSubmit: (String, String) -> Unit,
    private val confirmPasswordState: SinglePasswordState,
    private val bannerFlag: MutableState<Boolean>,
    private val lightStatusFlag: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(id = R.string.submit),
            enabled = newPwdState.canSubmitNewPwd() && !isBusy,
            onClick = SubmitClickHandler(
                focusManager,
                passwordState,
                bannerState,
                passwordWeakMessage,
                onValidationFailed,
                newPwdState,
                mismatchMessage,
                onSubmit,
                confirmPasswordState,
                bannerFlag,
                lightStatusFlag
            ),
        )
    }

    /**
     * Statuses are queried at click time, so the handler sees the text entered up to that moment
     * rather than the values present at composition.
     */
    private class SubmitClickHandler(
        private val focusManager: FocusManager,
        private val passwordState: SinglePasswordState,
        private val bannerState: BannerState,
        private val passwordWeakMessage: String,
        private val onValidationFailed: (() -> Unit)?,
        private val newPwdState: ResetPasswordState,
        private val mismatchMessage: String,
        private val onSubmit: (String, String) -> Unit,
        private val confirmPasswordState: SinglePasswordState,
        private val bannerFlag: MutableState<Boolean>,
        private val lightStatusFlag: MutableState<Boolean>
    ) : () -> Unit {
        override fun invoke() {
            // Runs before any check, so focus is dropped whether validation passes or fails.
            focusManager.clearFocus()
            // Strength is checked before match, so a weak password that also differs from its
            // confirmation shows only passwordWeakMessage and leaves lightStatusFlag untouched.
            // When neither check fails, onSubmit receives the first password and then the
            // confirmation.
            when {
                passwordState.passwordStatus() == SinglePasswordStatus.NotStrong -> {
                    bannerState.showBanner(
                        content = passwordWeakMessage,
                        bannerType = BannerType.NEGATIVE_BANNER
                    )
                    setBannerFlag(bannerFlag, true)
                    // The failure callback is optional and is skipped when null.
                    onValidationFailed?.invoke()
                }
                newPwdState.resetPasswordStatus() == ResetPasswordStatus.NotMatch -> {
                    bannerState.showBanner(
                        content = mismatchMessage,
                        bannerType = BannerType.NEGATIVE_BANNER
                    )
                    setBannerFlag(bannerFlag, true)
                    // Only the mismatch branch passes true to setLightStatusFlag.
                    setLightStatusFlag(lightStatusFlag, true)
                    onValidationFailed?.invoke()
                }
                else -> onSubmit(
                    passwordState.password,
                    confirmPasswordState.password
                )
            }
        }
    }
}
