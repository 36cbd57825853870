/*
 * Builds the create-account form inside a ConstraintLayout scope that the caller supplies. A top
 * column holds the phone, password, region and email inputs and is pinned to the parent top. A
 * bottom column holds the third-party sign-in logos and is pinned to the parent bottom. Every
 * value, error flag and visibility switch is read from one SetupCreateAccountUiState, and every
 * user action is passed out through the constructor callbacks. An instance must be invoked from
 * composable content running in the same scope, because invoke calls scope.createRefs and
 * constrainAs.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.SelectRegionText
import com.brabefen.luna.onboard.registration.vm.CreateAccountBannerState
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountUiState
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroHorizontalSpacer32
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroLogo
import com.pelnetro.design.composables.PelneTroPasswordInputField
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroSelectorInputField
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.theme.Logos
import com.pelnetro.design.theme.MainTheme

/**
 * Margins arrive as plain Float values and are converted with .dp only when the constraints are
 * built, so a topMargin of 24f places the top column 24.dp below the parent top.
 */
class SetupCreateAccountLayout(
    private val scope: ConstraintLayoutScope,
    private val flags: Int,
    private val onHelpersChanged: () -> Unit,
    private val topMargin: Float,
    private val bottomMargin: Float,
    private val focusRequester: FocusRequester,
    private val onPhoneFocusChanged: (FocusState) -> Unit,
    private val uiState: SetupCreateAccountUiState,
    private val onPhoneNumberChange: (String) -> Unit,
    private val onRegionCodeClick: () -> Unit,
    private val onPhoneClick: () -> Unit,
    private val onPasswordFocusChanged: (FocusState) -> Unit,
    private val onPasswordChange: (String) -> Unit,
    private val onEmailChange: (String) -> Unit,
    private val isCompact: Boolean,
    private val onCheckboxChange: (CheckboxState) -> Unit,
    private val onLinkClick: (CheckboxState) -> Unit,
    private val onRegisterClick: () -> Boolean,
    private val onBackClick: () -> Unit,
    private val focusManager: FocusManager,
    private val onRegionNameClick: () -> Unit,
    private val onWeChatLogin: () -> Unit,
    private val onGoogleLogin: () -> Unit
) {

    /**
     * As an operator, invoke lets a built instance be called like a composable function, for
     * example layout(). It must run inside the ConstraintLayout content so the references it
     * creates belong to that layout.
     */
    @Composable
    operator fun invoke() {
        // Two references are created on each composition, one per column. Each column links only
        // to the parent, not to the other column.
        val (refTopColumn, refBottomColumn) = scope.createRefs()

        Column(
            modifier = scope.run {
                // Linking both start and end to the parent centres the top column horizontally.
                // Its children are still start-aligned within the column.
                Modifier.constrainAs(refTopColumn) {
                    top.linkTo(parent.top, margin = topMargin.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The phone field uses the caller's focusRequester, so the caller can move focus here.
            // The field shows an error only when the banner state is INVALID_PHONE_NUMBER. Because
            // the banner state holds a single value, at most one of the phone, password and email
            // fields is marked as an error at a time.
            PelneTroSelectorInputField(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged { onPhoneFocusChanged(it) },
                selectorValue = uiState.regionCodeValue,
                value = uiState.phoneNumberValue,
                onValueChange = { onPhoneNumberChange(it) },
                hint = uiState.phoneNumberHint,
                isError = uiState.createAccountBannerState == CreateAccountBannerState.INVALID_PHONE_NUMBER,
                showSelector = true,
                options = KeyboardOptions(keyboardType = KeyboardType.Number),
                onSelectorClick = onRegionCodeClick,
                onTrailingIconClick = onPhoneClick,
            )

            PelneTroVerticalSpacer16()

            // This requester is remembered locally, so it survives recompositions, but no code
            // outside this call can request focus on the password field through it.
            PelneTroPasswordInputField(
                modifier = Modifier
                    .focusRequester(remember { FocusRequester() })
                    .onFocusChanged { onPasswordFocusChanged(it) },
                value = uiState.passwordValue,
                onValueChange = onPasswordChange,
                label = stringResource(id = R.string.setup_onboard_enter_password_placeholder),
                isError = uiState.createAccountBannerState == CreateAccountBannerState.INVALID_PASSWORD,
            )

            PelneTroVerticalSpacer16()

            // Focus is cleared before the region-name callback runs, so whichever field was
            // focused gives up focus before that action starts.
            SelectRegionText(
                value = uiState.regionNameValue,
                onClick = {
                    focusManager.clearFocus()
                    onRegionNameClick()
                }
            )

            PelneTroVerticalSpacer16()

            // The label depends on the receive-email checkbox. CHECKED shows the email string, and
            // any other CheckboxState shows the enter-email placeholder.
            PelneTroInputField(
                modifier = Modifier
                    .focusRequester(remember { FocusRequester() }),
                value = uiState.emailValue,
                onValueChange = onEmailChange,
                label = if (uiState.receiveEmailCheckState == CheckboxState.CHECKED) {
                    stringResource(id = R.string.email)
                } else {
                    stringResource(id = R.string.setup_create_account_enter_email_placeholder)
                },
                isError = uiState.createAccountBannerState == CreateAccountBannerState.INVALID_EMAIL,
                options = KeyboardOptions(keyboardType = KeyboardType.Email)
            )

            // while the password field is focused, a compact window shows the password rule instead of the docker
            if (uiState.passwordFocused) {
                // Taken together, the branches give these results. Compact and focused shows the
                // rule text. Compact and unfocused shows neither the rule text nor the docker.
                // Non-compact shows the docker whether or not the password is focused.
                if (isCompact) {
                    PelneTroVerticalSpacer12()

                    // The rule text gets spacing8 padding on all sides, on top of the 12dp spacer
                    // above it.
                    PelneTroParagraphSmallText(
                        modifier = Modifier.padding(MainTheme.dimens.spacing8),
                        text = stringResource(R.string.setup_create_account_password_rule_content),
                    )
                } else {
                    // The docker receives the same state and callbacks in both non-compact
                    // branches, so switching password focus on a large window does not change
                    // which callbacks it uses.
                    CreateAccountDocker(
                        uiState,
                        onCheckboxChange,
                        onLinkClick,
                        onRegisterClick,
                        onBackClick
                    )
                }
            } else {
                // a non-compact window always shows the docker
                if (!isCompact) {
                    CreateAccountDocker(
                        uiState,
                        onCheckboxChange,
                        onLinkClick,
                        onRegisterClick,
                        onBackClick
                    )
                }
            }


        }

        // The bottom column sits bottomMargin dp above the parent bottom. Its children are centred
        // horizontally, unlike the start-aligned top column.
        Column(
            modifier = scope.run {
                Modifier.constrainAs(refBottomColumn) {
                    bottom.linkTo(parent.bottom, margin = bottomMargin.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PelneTroVerticalSpacer16()
            // The "or sign in with" heading depends only on the two show flags. If showWechatLogo
            // is true but WeChat is not installed and showGoogleLogo is false, the heading appears
            // with no logo beneath it.
            if (uiState.showWechatLogo || uiState.showGoogleLogo) {
                PelneTroLabelMediumText(
                    text = stringResource(R.string.setup_third_party_or_sign_in_with),
                    color = MainTheme.colors.contentSecondary
                )
            }

            PelneTroVerticalSpacer16()

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The WeChat logo needs both the show flag and isWechatInstalled. Tapping the
                // 32-unit logo calls onWeChatLogin.
                if (uiState.showWechatLogo && uiState.isWechatInstalled) {
                    PelneTroLogo(
                        modifier = Modifier
                            .size(MainTheme.dimens.spacing32)
                            .clickable {
                                onWeChatLogin()
                            },
                        logo = Logos.WX_LOGO
                    )
                }

                // The 32 spacer is emitted whenever the Google logo shows, even when the WeChat
                // logo is absent. The Row centres the spacer and logo together as one group.
                if (uiState.showGoogleLogo) {
                    PelneTroHorizontalSpacer32()

                    PelneTroLogo(
                        modifier = Modifier
                            .size(MainTheme.dimens.spacing32)
                            .clickable {
                                onGoogleLogin()
                            },
                        logo = Logos.GOOGLE_LOGO
                    )
                }
            }
            // The trailing 28 spacer separates the logo row from the column's bottom edge, which
            // is itself offset by bottomMargin.
            PelneTroVerticalSpacer28()
        }

    }


}
