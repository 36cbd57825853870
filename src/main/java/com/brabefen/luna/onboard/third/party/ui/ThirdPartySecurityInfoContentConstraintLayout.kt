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
 * from phoneState, while region, email and checkbox values come from state and are changed only
 * through the callbacks. Continue checks the phone and email first and shows the matching error
 * banner (termsText for the phone, submitText for the email) instead of continuing.
 */
@Composable
internal fun ConstraintLayoutScope.constraintLayoutContent(
    bannerState: BannerState,
    onEmailDialogShown: (Boolean) -> Unit,
    submitText: String,
    onBack: () -> Unit,
    phoneNumberFocusRequester: FocusRequester,
    onPhoneNumberFocusChanged: (Boolean) -> Unit,
    state: ThirdPartySecurityInfoUiState,
    phoneState: PhoneState,
    onPhoneNext: () -> Unit,
    onPhoneChanged: (String) -> Unit,
    focusManger: FocusManager,
    onSubmit: () -> Unit,
    isSubmitEnabled: () -> Boolean,
    onCheckboxChanged: (CheckboxState) -> Unit,
    onCountryChanged: (Boolean) -> Unit,
    termsText: String,
) {
    // The form is split into a top ref and a bottom ref, so the inputs and the Continue area are
    // placed on their own.
    val (topRef, bottomRef) = createRefs()

    // Main content
    Column(
        modifier = Modifier.constrainAs(topRef, TopStartEndConstraint),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroParagraphMediumText(
            text = stringResource(R.string.setup_third_party_provide_security_service_message)
        )
        PelneTroVerticalSpacer28()

        // Phone number with the region-code selector; the selector opens the region-code picker.
        PelneTroSelectorInputField(
            modifier = Modifier
                .focusRequester(phoneNumberFocusRequester)
                .onFocusChanged(FocusChangedHandler(onPhoneNumberFocusChanged)),
            selectorValue = state.countryList.find { item -> item.code == phoneState.regionCode }?.dialCode ?: "",
            value = phoneState.phoneNumber,
            onValueChange = PhoneNumberUpdater(phoneState),
            hint = state.phoneNumberHint,
            showSelector = true,
            isError = state.phoneNumberInvalid,
            singleLine = true,
            options = KeyboardOptions(keyboardType = KeyboardType.Number),
            onSelectorClick = onPhoneNext,
            onTrailingIconClick = ClearPhoneNumber(phoneState)
        )
        // The region text clears focus before opening the region picker, so the phone field
        // loses focus first.
        PelneTroVerticalSpacer16()

        // Region selection
        SelectRegionText(
            value = state.regionNameValue,
            onClick = ClearFocusAndInvoke(focusManger, onSubmit)
        )
        PelneTroVerticalSpacer16()

        // Email input
        PelneTroInputField(
            value = state.emailValue,
            onValueChange = onPhoneChanged,
            label = if (state.receiveEmailCheckState == CheckboxState.CHECKED) {
                // The placeholder changes with the checkbox. When CHECKED it shows the plain email
                // label, and in any other state it shows the enter-email prompt.
                stringResource(R.string.email)
            } else {
                stringResource(R.string.setup_create_account_enter_email_placeholder)
            },
            isError = state.emailInvalid,
            options = KeyboardOptions(keyboardType = KeyboardType.Email)
        )
    }

    // Bottom content
    Column(
        modifier = Modifier.constrainAs(bottomRef, BottomStartEndConstraint),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The checked state is read from state. A tap only passes the value on, so the box
            // redraws only when the caller updates state.
            Checkbox(
                modifier = Modifier.size(MainTheme.dimens.spacing24),
                state = state.receiveEmailCheckState,
                onStateChanged = CheckboxChangedHandler(onCheckboxChanged)
            )
            PelneTroHorizontalSpacer12()
            PelneTroParagraphSmallText(
                text = stringResource(R.string.setup_create_account_receive_email_message)
            )
        }
        PelneTroVerticalSpacer20()
        // Continue needs a non-empty phone number, a true result from isSubmitEnabled() and no
        // request in progress.
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = phoneState.phoneNumber.isNotEmpty() && isSubmitEnabled() && !state.isProcessing,
            onClick = ContinueButtonClick(
                phoneState,
                onCountryChanged,
                bannerState,
                termsText,
                state,
                onEmailDialogShown,
                submitText,
                onBack
            )
        )
        PelneTroVerticalSpacer16()
    }
}
