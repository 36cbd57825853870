/*
 * Draws the primary Continue button for the phone-number form and hands its click to a
 * ContinueClickAction built from the same state, focus manager, banner and callbacks. The button
 * is enabled only while the current PhoneState reports a valid number and no submission is in
 * progress.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.forgotpwd.vm.ForgotMyPwdUiState
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class ContinueButtonContent(
    val isSubmitting: Boolean,
    val phoneState: MutableState<PhoneState>,
    val manager: FocusManager,
    val banner: BannerState,
    val invalidPhoneMessage: String,
    val onInvalid: (() -> Unit)?,
    val uiState: ForgotMyPwdUiState,
    val onValidPhone: (String) -> Unit
) {
    @Composable operator fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = phoneState.value.isPhoneNumberValid() && !isSubmitting,
            onClick = this.event()
        )
    }

    /**
     * A new action is built on each composition; it reads phoneState.value only when clicked.
     */
    private fun event(): () -> Unit {
        return ContinueClickAction(manager, banner, invalidPhoneMessage, onInvalid, uiState, onValidPhone , phoneState)
    }
}
