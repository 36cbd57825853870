/*
 * Draws the login screen: a phone field with a dial-code selector, a password field, either a
 * privacy row or a spacer, a two-button dock, and a bottom column of third-party sign-in logos. It
 * owns no state of its own. It reads PhoneState, SinglePasswordState and LoginScreenUIState, and
 * routes every interaction to a callback passed by the caller or to a handler object built from
 * those states. A ConstraintLayout pins the form to the parent's top and the logo column to its
 * bottom, raised by bottomMargin.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.login.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.SheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.CheckboxState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.common.ui.PrivacyMessageRow
import com.brabefen.luna.onboard.login.vm.LoginScreenUIState
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.utils.isChinaApp
import com.pelnetro.design.composables.PelneTroHorizontalSpacer32
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroLogo
import com.pelnetro.design.composables.PelneTroPasswordInputField
import com.pelnetro.design.composables.PelneTroSelectorInputField
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.PelneTroVerticalSpacer40
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.theme.Logos
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope

/**
 * SheetState belongs to Material3's experimental API, which is why this function needs the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LoginConstraintLayout(
    modifier: Modifier,
    bottomMargin: Dp,
    focusManager: FocusManager,
    bannerState: BannerState,
    loginText: String,
    loginContent: (String, String, String) -> Unit,
    phoneState: PhoneState,
    passwordState: SinglePasswordState,
    uiState: LoginScreenUIState,
    onPhoneFocusChanged: (FocusState) -> Unit,
    onPrivacyChecked: (CheckboxState) -> Unit,
    onSelectorClicked: () -> Unit,
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    showSheet: MutableState<Boolean>,
    onGoogleSignIn: () -> Unit,
    onWechatSignIn: () -> Unit,
    wechatState: MutableState<Boolean>
) {
    // A ConstraintLayout lets the two columns be anchored independently, one to the top edge and
    // one to the bottom.
    ConstraintLayout(
        modifier = modifier
    ) {
        // createRefs is destructured into exactly two references, and each one is attached to a
        // single child through constrainAs.
        val (loginContainer, thirdPartyRow) = createRefs()
        Column(
            modifier = Modifier.constrainAs(loginContainer) {
                // Only the top edge is linked, so the form column takes its content height
                // starting from the parent's top.
                top.linkTo(parent.top)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The padding sits on this inner column, so it insets only the fields and the privacy
            // row; the button dock below is outside it.
            Column(
                modifier = Modifier.padding(
                    start = MainTheme.dimens.spacing16,
                    top = MainTheme.dimens.spacing28,
                    end = MainTheme.dimens.spacing16
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The selector text is the dialCode of the first countryList entry whose code
                // equals phoneState.regionCode. If the list is null or no entry matches, it falls
                // back to an empty string. Focus changes go to onPhoneFocusChanged, and isError is
                // always false here.
                PelneTroSelectorInputField(
                    modifier = Modifier.onFocusChanged(onPhoneFocusChanged),
                    value = phoneState.phoneNumber,
                    onValueChange = PhoneNumberUpdater(phoneState),
                    selectorValue = uiState.countryList?.find { item -> item.code == phoneState.regionCode }?.dialCode ?: "",
                    hint = uiState.phoneNumberHint,
                    showSelector = true,
                    isError = false,
                    options = KeyboardOptions(keyboardType = KeyboardType.Number),
                    onSelectorClick = onSelectorClicked,
                    onTrailingIconClick = ClearPhoneNumberAction(phoneState)
                )
                PelneTroVerticalSpacer16()
                // Autocorrect is turned off and the Password keyboard type is set, so the keyboard
                // offers no suggestions for the typed password.
                PelneTroPasswordInputField(
                    value = passwordState.password,
                    onValueChange = PasswordUpdater(passwordState),
                    label = stringResource(R.string.setup_onboard_enter_password_placeholder),
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Password
                    )
                )
                // When isChinaApp() returns true, the privacy row takes its checkbox state and
                // message from uiState and reports changes through onPrivacyChecked. Otherwise a
                // larger spacer keeps the gap before the buttons.
                if(isChinaApp()) {
                    PelneTroVerticalSpacer24()
                    PrivacyMessageRow(
                        privacyCheckState = uiState.privacyCheckState,
                        privacyMessage = uiState.privacyMessage,
                        onCheckChanged = onPrivacyChecked
                    )
                } else {
                    PelneTroVerticalSpacer40()
                }
            }
            // Both dock slots build a content object during composition and call it at once with
            // (). Nothing is remembered, so each recomposition creates new instances. loginContent
            // reaches the top button as submit and loginText as message, and showSheet reaches the
            // bottom button as sheetPending.
            PelneTroDoubleButtonDock(
                topButton = {
                    LoginButtonContent(
                        phoneState = phoneState,
                        passwordState = passwordState,
                        uiState = uiState,
                        focusManager = focusManager,
                        submit = loginContent,
                        bannerState = bannerState,
                        message = loginText
                    )()
                },
                botButton = {
                    TertiaryButtonContent(
                        sheetState = sheetState,
                        scope = coroutineScope,
                        sheetPending = showSheet
                    )()
                }
            )
        }
        // The bottom edge is linked with bottomMargin, so this column sits that far above the
        // parent's bottom and centres its children horizontally.
        Column(
            modifier = Modifier.constrainAs(thirdPartyRow) {
                bottom.linkTo(parent.bottom, margin = bottomMargin)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PelneTroVerticalSpacer32()
            // The caption appears when either logo flag is set. The spacers around it are
            // unconditional, so the column keeps some height even when no logo is shown.
            if(uiState.showWechatLogo || uiState.showGoogleLogo) {
                PelneTroLabelMediumText(
                    text = stringResource(R.string.setup_third_party_or_sign_in_with),
                    color = MainTheme.colors.contentSecondary
                )
            }
            PelneTroVerticalSpacer16()
            Row (
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The WeChat logo needs both showWechatLogo and isWechatInstalled. Its click
                // handler is built fresh on every composition from uiState, onWechatSignIn and
                // wechatState.
                if(uiState.showWechatLogo && uiState.isWechatInstalled) {
                    PelneTroLogo(
                        modifier = Modifier
                            .size(MainTheme.dimens.spacing32)
                            .clickable(
                                onClick = ContinueClickAction(
                                uiState,
                                onWechatSignIn,
                                wechatState,
                            )),
                        logo = Logos.WX_LOGO
                    )
                }
                // The horizontal spacer is inside this branch, so it comes before the Google logo
                // whether or not the WeChat logo is shown.
                if(uiState.showGoogleLogo) {
                    PelneTroHorizontalSpacer32()
                    // remember, keyed on onGoogleSignIn, keeps the same GoogleSignInCallback
                    // across recompositions until a different lambda is passed in.
                    PelneTroLogo(
                        modifier = Modifier
                            .size(MainTheme.dimens.spacing32)
                            .clickable(
                                onClick = remember(onGoogleSignIn) { GoogleSignInCallback(onGoogleSignIn) }
                            ),
                        logo = Logos.GOOGLE_LOGO
                    )
                }
            }
            // This closing spacer adds fixed space under the logo row, above the bottomMargin
            // offset.
            PelneTroVerticalSpacer16()
        }
    }
}
