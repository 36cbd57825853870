/*
 * Draws the reset-password step: a hint, two password fields, a rule note and a submit button
 * docked at the bottom, plus two alerts drawn over them. Every input arrives through the
 * constructor, and invoke reads it afresh on each composition. Field text lives in the two
 * SinglePasswordState objects, and each field's error look follows its own MutableState flag. The
 * submit content is handed those same objects and flags. The error alert follows
 * uiState.showCommonError and the quit alert follows lightStatusFlag.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.ResetPasswordState
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.forgotpwd.vm.ForgotMyPwdUiState
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroPasswordInputField
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * Holds the screen's inputs only; nothing is derived or stored beyond them.
 */
class ResetPwdContentLambda(
    val uiState: ForgotMyPwdUiState,
    val onErrorConfirm: () -> Unit,
    val onQuitConfirm: () -> Unit,
    val topPadding: Dp,
    val focusRequester: FocusRequester,
    val passwordState: SinglePasswordState,
    val confirmPasswordState: SinglePasswordState,
    val editFlag: MutableState<Boolean>,
    val dismissFlag: MutableState<Boolean>,
    val newPwdState: ResetPasswordState,
    val submitEnabled: Boolean,
    val focusManager: FocusManager,
    val bannerState: BannerState,
    val pageTitle: String,
    val onBack: () -> Unit,
    val lastText: String,
    val onSubmit: (String, String) -> Unit,
    val lightStatusFlag: MutableState<Boolean>
) {
    /**
     * As an operator taking PaddingValues, an instance can be passed wherever a content lambda
     * that receives padding is expected.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The incoming padding is applied before fillMaxSize, so the column and dock are laid out
        // inside the padded area, and "parent bottom" for the dock means the padded bottom edge.
        ConstraintLayout(modifier = Modifier.padding(padding).fillMaxSize()) {
            val (content, buttonDock) = createRefs()
            Column(
                modifier = Modifier
                    .padding(
                        start = MainTheme.dimens.spacing16,
                        top = topPadding,
                        end = MainTheme.dimens.spacing16
                    )
                    .fillMaxWidth()
                    .constrainAs(content) {
                        top.linkTo(parent.top)
                        // The column ends topPadding above the dock's top. For example, with
                        // topPadding of 24.dp it keeps a 24.dp gap above the dock, matching the
                        // 24.dp top inset added by the padding modifier.
                        bottom.linkTo(buttonDock.top, margin = topPadding)
                    }
            ) {
                PelneTroParagraphMediumText(
                    Modifier.fillMaxWidth(),
                    stringResource(R.string.setup_forgot_my_pwd_reset_hint),
                    MainTheme.colors.contentSecondary
                )
                PelneTroVerticalSpacer16()
                // Shows error styling whenever editFlag is true. Each keystroke goes to
                // passwordState.updatePwd, and the field displays passwordState.password.
                PelneTroPasswordInputField(
                    modifier = Modifier.focusRequester(focusRequester),
                    value = passwordState.password,
                    onValueChange = passwordState::updatePwd,
                    isError = editFlag.value,
                    label = stringResource(R.string.setup_forgot_my_pwd_reset_new_pwd_hint)
                )
                PelneTroVerticalSpacer16()
                // Shares focusRequester with the first field but takes its error styling from
                // dismissFlag, so each field can be marked on its own.
                PelneTroPasswordInputField(
                    modifier = Modifier.focusRequester(focusRequester),
                    value = confirmPasswordState.password,
                    onValueChange = confirmPasswordState::updatePwd,
                    isError = dismissFlag.value,
                    label = stringResource(R.string.setup_forgot_my_pwd_reset_confirm_pwd_hint)
                )
                PelneTroVerticalSpacer16()
                PelneTroParagraphSmallText(
                    Modifier.padding(MainTheme.dimens.spacing8),
                    stringResource(R.string.setup_create_account_password_rule_content)
                )
            }
            // Pinned to the parent bottom. The submit content is given the negation of
            // submitEnabled and the same states and flags the fields read, and it is invoked
            // straight away so it emits inside the dock.
            PelneTroButtonDock(Modifier.constrainAs(buttonDock) { bottom.linkTo(parent.bottom) }) {
                // Focus is cleared before submitting, then both raw field values are passed on;
                // any matching or rule checks are left to onSubmit.
                // A weak password or a confirmation that does not match is refused with a banner
                // (pageTitle, lastText) and marks its field; otherwise both values go to onSubmit.
                SubmitButtonContent(
                    newPwdState,
                    !submitEnabled,
                    focusManager,
                    passwordState,
                    bannerState,
                    pageTitle,
                    null,
                    lastText,
                    onSubmit,
                    confirmPasswordState,
                    editFlag,
                    dismissFlag
                )()
            }
        }
        // Neither a back press nor an outside tap closes this alert, so it stays while
        // uiState.showCommonError is true, and OK only runs onErrorConfirm.
        if (uiState.showCommonError) {
            PelneTroAlert(
                title = stringResource(R.string.all_operation_failed),
                text = stringResource(R.string.universal_common_error_content),
                firstButtonText = stringResource(R.string.all_ok),
                onFirstButtonClick = onErrorConfirm,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }
        // Checked separately from the error alert, so both alerts can show at once. Cancel clears
        // lightStatusFlag, while Quit calls onQuitConfirm and leaves the flag unchanged.
        if (lightStatusFlag.value) {
            PelneTroAlert(
                title = stringResource(R.string.all_quit),
                text = stringResource(R.string.universal_common_quit_content),
                firstButtonText = stringResource(R.string.cancel),
                secondButtonText = stringResource(R.string.all_quit),
                onFirstButtonClick = { lightStatusFlag.value = false },
                onSecondButtonClick = onQuitConfirm,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }
    }
}
