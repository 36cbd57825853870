/*
 * Draws a code-verification screen inside a ConstraintLayout: a top column of code input fields
 * with a resend or status button, and a bottom column with other delivery options and a Continue
 * button. It also shows up to three alert dialogs. All data and callbacks come in through the
 * constructor. The OTPUiState decides how many fields are drawn, whether Continue is enabled and
 * which alerts appear. The key handlers, text handlers and click overlays all share one mutable
 * list of FocusRequesters, which is how focus moves between fields.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.foundation.background
import com.brabefen.luna.analytics.registration.RegistrationTrackingEventTrigger
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.vm.OTPUiState
import com.brabefen.luna.utils.isChinaApp
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer40
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * The class implements a composable function type, so an instance can be passed wherever
 * composable content is expected. invoke uses the ConstraintLayoutScope it was given, so it must
 * be called inside that layout's content.
 */
class OnboardVerifyConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val flags: Int,
    private val onLayoutChanged: () -> Unit,
    private val state: OTPUiState,
    private val onFrequentOperationOk: () -> Unit,
    private val onCommonErrorOk: () -> Unit,
    private val quitCallback: (Boolean) -> Unit,
    private val actionLabel: String,
    private val onResend: ((RegistrationTrackingEventTrigger) -> Unit)?,
    private val onResendSms: () -> Unit,
    private val focusRequesters: MutableList<FocusRequester>,
    private val onOtpChange: (Int, String) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val onContinue: () -> Unit,
    private val onResendWhatsapp: () -> Unit,
    private val onTryVoiceCall: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val layoutScope = scope
        // Clears the scope's earlier references before creating new ones, so each recomposition
        // starts from a fresh set rather than adding to the old one.
        layoutScope.reset()
        // Two references: one for the top input column and one for the bottom action column, so
        // they can be anchored to opposite edges.
        val (`otpInputRef`, `bottomRef`) = layoutScope.createRefs()
        with(layoutScope) {
            Column(
                modifier = Modifier.constrainAs(
                    ref = otpInputRef,
                    constrainBlock = TopStartEndConstraint::constrainTopStartEnd
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroVerticalSpacer28()
                Row(
                    horizontalArrangement = Arrangement.spacedBy(
                        space = inputCornerRadius,
                    ),
                    verticalAlignment = Alignment.Top
                ) {
                    // One field is drawn for each entry in state.stringList, so six entries give
                    // six evenly weighted boxes in the row.
                    state.stringList.forEachIndexed { index, s ->
                        val focusRequester = remember { FocusRequester() }
                        // Puts this field's requester at position index in the shared list, which
                        // the key handler, text handler and overlay look up by index.
                        focusRequesters.add(index, focusRequester)
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            OnboardVerifyInputField(
                                modifier = Modifier
                                    .width(inputFieldWidth)
                                    .height(inputFieldHeight)
                                    .focusable()
                                    .focusRequester(focusRequester = focusRequester)
                                    .onKeyEvent(
                                        OtpBackspaceKeyHandler(
                                            text = s,
                                            index = index,
                                            focusRequesters,
                                            onTextChange = onOtpChange
                                        )::onKeyEvent
                                    ),
                                textFieldValue = TextFieldValue(s, selection = TextRange(s.length)),
                                KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = if (index == state.stringList.size - 1) {
                                        ImeAction.Done
                                    } else {
                                        ImeAction.Next
                                    }
                                ),
                                onValueChange = OtpTextChangeHandler(
                                    onOtpChange,
                                    index = index,
                                    state,
                                    focusRequesters
                                )::onTextChanged
                            )
                            // This interaction source belongs to this slot, so the overlay's
                            // clicks do not share interaction state with other fields.
                            val interactionSource = remember { MutableInteractionSource() }
                            // A transparent box the same size as the field, declared after it in
                            // the same Box, so it sits on top and takes the taps. With indication
                            // set to null no ripple is drawn. Each tap goes to
                            // FocusAndShowKeyboard with the full requester list, not to the field
                            // underneath.
                            Box(
                                modifier = Modifier
                                    .width(inputFieldWidth)
                                    .height(inputFieldHeight)
                                    .background(Color.Transparent)
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClick = FocusAndShowKeyboard(
                                            focusRequesters,
                                            keyboardController
                                        )
                                    )
                            )
                        }
                    }
                }
                PelneTroVerticalSpacer28()
                // A non-empty actionLabel replaces the resend button with one whose onClick is
                // EmptyAction and whose label is built from actionLabel. The resend-SMS button
                // appears only when the label is empty.
                if (actionLabel.isNotEmpty()) {
                    TextButton(
                        onClick = EmptyAction,
                        modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
                    ) {
                        SuffixedButtonLabel(label = actionLabel).Content(this)
                    }
                } else {
                    TextButton(
                        onClick = remember(onResend, onResendSms) {
                            ResendSmsClickAction(onResend, onClick = onResendSms)
                        },
                        modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
                    ) {
                        ResendSmsLabelLambda.ResendSmsLabel(this)
                    }
                }
                PelneTroVerticalSpacer40()
            }
            // Anchored to the bottom edge. imePadding raises this column above the on-screen
            // keyboard, keeping Continue reachable while the user types.
            Column(
                modifier = Modifier
                    .constrainAs(
                        ref = bottomRef,
                        constrainBlock = BottomStartEndConstraint::constrainBottomStartEnd
                    )
                    .imePadding(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The no-message hint and the WhatsApp and voice-call options are shown only when
                // isChinaApp() returns false. Otherwise only Continue is shown here.
                if (!isChinaApp()) {
                    PelneTroLabelSmallText(
                        text = stringResource(R.string.setup_phone_verify_no_message_label),
                        color = MainTheme.colors.contentTertiary,
                        textAlign = TextAlign.Center
                    )
                    PelneTroVerticalSpacer12()
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        TextButton(
                            enabled = actionLabel.isEmpty(),
                            onClick = remember(onResend, onResendWhatsapp) {
                                ResendWhatsappClickAction(
                                    onResend,
                                    onClick = onResendWhatsapp
                                )
                            }
                        ) {
                            // The label gets actionLabel as enteredCode, so its text can follow
                            // the same state that disables the button.
                            ResendWhatsappLabel(enteredCode = actionLabel).Content(this)
                        }
                        PelneTroLabelSmallText(
                            text = stringResource(R.string.setup_phone_verify_or_test),
                            color = MainTheme.colors.contentTertiary,
                            textAlign = TextAlign.Start
                        )
                        // Like the WhatsApp button, this uses the same enabled rule and is
                        // remembered against onResend and its own callback.
                        TextButton(
                            enabled = actionLabel.isEmpty(),
                            onClick = remember(onResend, onTryVoiceCall) {
                                TryVoiceCallClickAction(onResend, onClick = onTryVoiceCall)
                            }
                        ) {
                            TryVoiceCallLabel(enteredCode = actionLabel).Content(this)
                        }
                    }
                    PelneTroVerticalSpacer28()
                }
                PelneTroPrimaryButton(
                    text = stringResource(R.string.all_continue),
                    enabled = state.stringList.all { it.isNotEmpty() } && !state.incorrectVerifyCode && !state.verifying,
                    onClick = remember(onResend, onContinue) {
                        ContinueClickAction(onResend, onContinue = onContinue)
                    }
                )
            }
            // Each alert depends on its own flag, so more than one can be composed at once. They
            // are declared after both columns.
            if (state.isShowFrequentOperation) {
                PelneTroAlert(
                    title = stringResource(R.string.frequent_operation_title_dialog),
                    text = stringResource(R.string.frequent_operation_content_dialog),
                    firstButtonText = stringResource(R.string.all_ok),
                    onFirstButtonClick = onFrequentOperationOk,
                )
            }
            // Dismissing with OK only calls onCommonErrorOk. Hiding the alert depends on
            // showCommonErrorAlert becoming false in later state.
            if (state.showCommonErrorAlert) {
                PelneTroAlert(
                    title = stringResource(R.string.all_operation_failed),
                    text = stringResource(R.string.universal_common_error_content),
                    firstButtonText = stringResource(R.string.all_ok),
                    onFirstButtonClick = onCommonErrorOk
                )
            }
            // Both buttons route to quitCallback through wrappers remembered against quitCallback,
            // so new wrappers are made only when that callback changes.
            if (state.isQuitDialogShown) {
                PelneTroAlert(
                    title = stringResource(R.string.quit),
                    text = stringResource(R.string.universal_quitting_content),
                    firstButtonText = stringResource(R.string.cancel),
                    secondButtonText = stringResource(R.string.quit),
                    onFirstButtonClick = remember(quitCallback) {
                        FalseCallbackAction(quitCallback)
                    },
                    onSecondButtonClick = remember(quitCallback) {
                        TrueCallbackAction(quitCallback)
                    }
                )
            }
        }
    }
}
