/*
 * Renders the login continue button. It is enabled only when both the phone number and the
 * password are filled in and, in the China app, the privacy box is checked. Taps go through
 * SubmitAction, which checks the phone status again. So an enabled button can still end in a
 * negative banner.
 */
package com.brabefen.luna.onboard.login.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.login.vm.LoginScreenUIState
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.utils.isChinaApp
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

/**
 * 提交按钮
 */
class LoginButtonContent(
    private val phoneState: PhoneState,
    private val passwordState: SinglePasswordState,
    private val uiState: LoginScreenUIState,
    private val focusManager: FocusManager,
    private val submit: (
        code: String,
        phone: String,
        password: String,
    ) -> Unit,
    private val bannerState: BannerState,
    private val message: String,
) {
    @Composable
    operator fun invoke() {
        // onClick wraps the constructor's states and callbacks. The message becomes the negative
        // banner text when the phone status is not Valid.
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = phoneState.phoneNumber.isNotEmpty() && passwordState.password.isNotEmpty() &&
                    (!isChinaApp() || uiState.privacyCheckState == CheckboxState.CHECKED),
            onClick = SubmitAction(
                focusManager,
                phoneState,
                uiState,
                submit,
                passwordState,
                bannerState,
                message
            )
        )
    }
}
