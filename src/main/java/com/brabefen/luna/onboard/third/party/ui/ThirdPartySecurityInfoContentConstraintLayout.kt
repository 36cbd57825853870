package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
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
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.SelectRegionText
import com.brabefen.luna.onboard.third.party.vm.ThirdPartySecurityInfoUiState
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.Checkbox
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroHorizontalSpacer12
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroSelectorInputField
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * This lays out the onboarding form inside the caller's ConstraintLayout. The phone number is read
 * from phoneState, while region, email and checkbox values come from uiState and are changed only
 * through the callbacks.
 */
@Composable
internal fun ConstraintLayoutScope.ThirdPartySecurityInfoContentConstraintLayout(
    uiState: ThirdPartySecurityInfoUiState,
    phoneState: PhoneState,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    banner: BannerState,
    onRegionClick: () -> Unit,
    onPhoneFocusChanged: (FocusState) -> Unit,
    onPhoneImeAction: () -> Unit,
    isContinueEnabled: () -> Boolean,
    onContinueClick: (String) -> Unit,
    onEmailChanged: (String) -> Unit,
    onReceiveEmailChanged: (Boolean) -> Unit,
    sourceTag: String,
    appSource: String,
    onShowAlert: (String) -> Unit,
    onNavigateAccountExist: () -> Unit
) {
    // The form is split into a top ref and a bottom ref, so the inputs and the Continue area are
    // placed on their own.
    val (topRef, bottomRef) = createRefs()
    
    // Main content
    Column(
        modifier = Modifier.constrainAs(topRef) {
            TopStartEndConstraint()
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroParagraphMediumText(
            text = stringResource(R.string.setup_third_party_provide_security_service_message)
        )
        PelneTroVerticalSpacer28()

        // Phone number selector
        PelneTroSelectorInputField(
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged(onFocusChanged = onPhoneFocusChanged),
            regionCode = uiState.regionCodeValue,
            phoneNumber = phoneState.phoneNumber,
            onPhoneNumberChanged = phoneState::updatePhoneNumber,
            phoneNumberHint = uiState.phoneNumberHint,
            isInvalid = uiState.phoneNumberInvalid,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            imeAction = onPhoneImeAction,
            onClear = phoneState::clearPhoneNumber
        )
        // The region text below clears focus before calling onRegionClick, so the phone field
        // loses focus and onPhoneFocusChanged runs before the region picker is shown.
        PelneTroVerticalSpacer16()

        // Region selection
        SelectRegionText(
            regionName = uiState.regionNameValue,
            onClick = {
                focusManager.clearFocus()
                onRegionClick()
            }
        )
        PelneTroVerticalSpacer16()

        // Email input
        PelneTroInputField(
            value = uiState.emailValue,
            onValueChange = onEmailChanged,
            placeholder = if (uiState.receiveEmailCheckState == CheckboxState.CHECKED) {
                // The placeholder changes with the checkbox. When CHECKED it shows the plain email
                // label, and in any other state it shows the enter-email prompt.
                stringResource(R.string.email)
            } else {
                stringResource(R.string.setup_create_account_enter_email_placeholder)
            },
            isInvalid = uiState.emailInvalid,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
        )
    }
    
    // Bottom content
    Column(
        modifier = Modifier.constrainAs(bottomRef) {
            BottomStartEndConstraint()
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The checked state is read from uiState. A tap only passes the new value to
            // onReceiveEmailChanged, so the box redraws only when the caller updates uiState.
            Checkbox(
                modifier = Modifier.size(MainTheme.dimens.spacing24),
                checkboxState = uiState.receiveEmailCheckState,
                onCheckedChange = { onReceiveEmailChanged(it) }
            )
            PelneTroHorizontalSpacer12()
            PelneTroParagraphSmallText(
                text = stringResource(R.string.setup_create_account_receive_email_message)
            )
        }
        PelneTroVerticalSpacer20()
        // Continue needs a non-empty phone number, a true result from isContinueEnabled() and no
        // request in progress. The click handler checks the phone number again and sends
        // banner.requestId to onContinueClick.
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = phoneState.phoneNumber.isNotEmpty() && isContinueEnabled() && !uiState.isProcessing,
            onClick = {
                if (phoneState.phoneNumber.isNotEmpty()) {
                    onContinueClick(banner.requestId)
                }
            }
        )
        PelneTroVerticalSpacer16()
    }
}
