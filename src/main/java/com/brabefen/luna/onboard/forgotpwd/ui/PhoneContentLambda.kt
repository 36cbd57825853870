/*
 * Lays out a phone-number entry screen inside a ConstraintLayout: a padded column with a hint
 * paragraph and a selector input field, plus a button dock constrained to the parent's bottom
 * edge. Every value and callback arrives through the constructor, so an instance is built with the
 * current state and then invoked with the surrounding layout's padding. The input field and the
 * continue button content both receive the same PhoneState MutableState.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.forgotpwd.vm.ForgotMyPwdUiState
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroSelectorInputField
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.theme.MainTheme

/**
 * invoke takes only PaddingValues, and they are applied before fillMaxSize so the whole layout is
 * inset by them.
 */
class PhoneContentLambda(
    private val topPadding: Dp,
    private val onFocusChanged: (Boolean) -> Unit,
    private val focusRequester: FocusRequester,
    private val uiState: ForgotMyPwdUiState,
    private val onCountryClick: () -> Unit,
    private val phoneState: MutableState<PhoneState>,
    private val isSubmitting: Boolean,
    private val focusManager: FocusManager,
    private val bannerState: BannerState,
    private val screenTag: String,
    private val onPrimaryAction: () -> Unit,
    private val onContinueClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        ConstraintLayout(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
        ) {
            // The column's constraint block receives buttonRef, so the column is positioned
            // relative to the button dock rather than independently.
            val (contentRef, buttonRef) = createRefs()
            val contentModifier: Modifier = Modifier
                .padding(
                    start = MainTheme.dimens.spacing16,
                    top = topPadding,
                    end = MainTheme.dimens.spacing16,
                )
                .fillMaxWidth()
            // Because it is keyed on topPadding and buttonRef, the same constraint block is kept
            // across recompositions and rebuilt only when either key changes.
            val contentConstraints = remember(topPadding, buttonRef) {
                TopBottomConstraintBlock(topPadding, buttonRef)
            }
            Column(
                modifier = contentModifier.constrainAs(contentRef, contentConstraints),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                PelneTroParagraphMediumText(
                    Modifier.fillMaxWidth(),
                    stringResource(R.string.setup_forgot_my_pwd_phone_hint),
                    MainTheme.colors.contentSecondary,
                )
                PelneTroVerticalSpacer24()
                // Remembered per onFocusChanged callback, so a new listener is created only when a
                // different callback instance is passed in.
                val focusChangeHandler = remember(onFocusChanged) { FocusChangedListener(onFocusChanged) }
                val fieldModifier: Modifier = Modifier
                    .onFocusChanged(focusChangeHandler)
                    .focusRequester(focusRequester)
                // Reading phoneState.value during composition subscribes this scope, so assigning
                // a new PhoneState recomposes the field with the new number and region.
                val phoneNumber = phoneState.value.phoneNumber
                // Not remembered: it is rebuilt on every recomposition from the PhoneState value
                // current at that moment.
                val phoneNumberChangeHandler = PhoneNumberUpdater(phoneState.value)
                // Dial code of the country matching the selected region, empty when none matches.
                val dialCode: String = uiState.countryList
                    ?.firstOrNull { it.code == phoneState.value.regionCode }
                    ?.dialCode ?: ""
                val phoneNumberHint = uiState.phoneNumberHint
                // NumberPassword asks the platform for a numeric keypad when the field is focused.
                val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                // Keyed on the MutableState object rather than its value, so the same clear action
                // survives changes to the phone number.
                val phoneNumberClearAction = remember(phoneState) { ClearPhoneNumberAction(phoneState) }
                PelneTroSelectorInputField(
                    modifier = fieldModifier,
                    selectorValue = dialCode,
                    value = phoneNumber,
                    onValueChange = phoneNumberChangeHandler,
                    hint = phoneNumberHint,
                    options = keyboardOptions,
                    showSelector = true,
                    onSelectorClick = onCountryClick,
                    onTrailingIconClick = phoneNumberClearAction,
                )
            }
            // The dock is placed with BottomToParentConstraint, and buttonRef links it to the
            // column's constraints above.
            PelneTroButtonDock(Modifier.constrainAs(buttonRef, BottomToParentConstraint)) {
                // Constructed and invoked immediately inside the dock's content, so each
                // recomposition of the dock builds it with the current submitting flag, state and
                // callbacks.
                ContinueButtonContent(
                    isSubmitting,
                    phoneState,
                    focusManager,
                    bannerState,
                    screenTag,
                    onPrimaryAction,
                    uiState,
                    onContinueClick,
                )()
            }
        }
    }
}
