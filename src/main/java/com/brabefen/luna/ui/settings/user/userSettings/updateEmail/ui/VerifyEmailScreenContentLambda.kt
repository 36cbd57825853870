/*
 * Renders the email-verification code screen from one VerifyEmailOTPUiState snapshot. It shows a
 * row with one input cell per otpElement entry, a description label, and resend and continue
 * actions pushed to the bottom. Every cell shares the caller's focusRequesters list with its key,
 * text-change and tap handlers, so cells can be reached by index. Typed text is not kept here; it
 * goes back through onOtpChanged, and a cell changes only when a new state arrives. Button enabled
 * states come from codeVerifySuccess, isShowProgress and whether every cell is filled, and a
 * continue click is logged before onContinue runs.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import com.brabefen.luna.R
import com.brabefen.luna.analytics.userSetting.UserSettingAnalytic
import com.brabefen.luna.analytics.userSetting.model.VerifyEmailPageEvents
import com.brabefen.luna.onboard.common.OnboardVerifyInputField
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.VerifyEmailOTPUiState
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer40
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * Holds the state snapshot and callbacks that renderContent reads. focusRequesters is supplied by
 * the caller and written to during composition, so every handler built here works on that same
 * list.
 */
class VerifyEmailScreenContentLambda(
    private val state: VerifyEmailOTPUiState,
    private val onResend: () -> Unit,
    private val onContinue: () -> Unit,
    private val focusRequesters: MutableList<FocusRequester>,
    private val onOtpChanged: (Int, String) -> Unit,
    private val keyboardController: SoftwareKeyboardController?
) {

    @Composable
    fun renderContent(
        paddingValues: PaddingValues
    ) {
        // Children stack top to bottom; the weighted Spacer further down takes whatever height is
        // left over.
        Column(
            modifier = Modifier
                .padding(
                    start = MainTheme.dimens.spacing16,
                    end = MainTheme.dimens.spacing16,
                    top = MainTheme.dimens.spacing4
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroVerticalSpacer28()

            Row(
                horizontalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing8),
                verticalAlignment = Alignment.Top
            ) {
                // One cell per otpElement entry; character is that cell's current text, so an
                // empty string means the cell is unfilled.
                state.otpElement.forEachIndexed { i, character ->
                    val focusRequester =
                        remember { FocusRequester() }
                    // remember is positional inside the loop, so each index keeps the same
                    // FocusRequester across recompositions. add(i, ...) inserts at index i of the
                    // shared list and throws IndexOutOfBoundsException if i is larger than the
                    // list's current size.
                    focusRequesters.add(i, focusRequester)

                    // weight(1f) gives every cell an equal share of the row width left after the
                    // spacing8 gaps.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The key handler gets this cell's current text and index along with the
                        // shared requester list, so it can act on neighbouring cells by position.
                        val inputModifier = Modifier
                            .width(otpBoxWidth)
                            .height(otpBoxHeight)
                            .focusable()
                            .focusRequester(focusRequester)
                            .onKeyEvent(
                                OtpBackspaceKeyHandler(
                                    text = character,
                                    index = i,
                                    focusRequesters = focusRequesters,
                                    onValueChanged = onOtpChanged
                                )
                            )

                        // A collapsed selection at the text length puts the cursor after the
                        // digit, e.g. text "7" gives TextRange(1), so the next keystroke lands
                        // after the existing character.
                        val inputValue = TextFieldValue(
                            text = character,
                            selection = TextRange(character.length)
                        )

                        // Only the last cell shows Done on the keyboard; with four entries,
                        // indices 0 to 2 get Next and index 3 gets Done.
                        val imeAction = if (i == state.otpElement.size - 1) {
                            ImeAction.Done
                        } else {
                            ImeAction.Next
                        }
                        val keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = imeAction
                        )

                        // OtpTextChangeHandler receives the whole state plus this index and
                        // reports edits through onOtpChanged. The field shows inputValue rebuilt
                        // from state on each composition, not its own edited text.
                        OnboardVerifyInputField(
                            modifier = inputModifier,
                            textFieldValue = inputValue,
                            keypadOptions = keyboardOptions,
                            onValueChange = OtpTextChangeHandler(
                                onValueChanged = onOtpChanged,
                                index = i,
                                otpState = state,
                                focusRequesters = focusRequesters
                            )
                        )

                        // Transparent overlay that takes taps on the input cell
                        Box(
                            modifier = Modifier
                                .width(otpBoxWidth)
                                .height(otpBoxHeight)
                                .background(Color.Transparent)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = OtpFocusHandler(
                                        focusRequesters = focusRequesters,
                                        keyboardController = keyboardController
                                    )
                                )
                        )
                    }
                }
            }

            PelneTroVerticalSpacer28()

            PelneTroLabelSmallText(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                text = stringResource(R.string.update_email_verify_description),
                textAlign = TextAlign.Center,
            )

            PelneTroVerticalSpacer40()

            // The weighted spacer absorbs all leftover column height, which pushes the no-message
            // label and the resend and continue buttons to the bottom edge.
            Spacer(
                modifier = Modifier.weight(1f)
            )

            PelneTroLabelSmallText(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                text = stringResource(R.string.update_email_verify_no_message_label),
                textAlign = TextAlign.Center,
                color = MainTheme.colors.contentTertiary
            )

            PelneTroVerticalSpacer12()

            // Resend is disabled once the code is verified or while a request is in progress. The
            // label colour below repeats the same condition, so disabled text shows in the
            // tertiary colour.
            TextButton(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                onClick = onResend,
                enabled = !state.codeVerifySuccess && !state.isShowProgress
            ) {
                PelneTroLabelSmallText(
                    text = stringResource(R.string.all_resend_email),
                    color = if (!state.codeVerifySuccess && !state.isShowProgress)
                        MainTheme.colors.contentPrimary
                    else MainTheme.colors.contentTertiary,
                    textAlign = TextAlign.Center,
                )
            }

            PelneTroVerticalSpacer28()

            // Continue needs every cell non-empty and the code neither verified nor in progress.
            // For entries "1", "2", "" the all check is false, so the button stays disabled; an
            // empty otpElement makes all return true. A click logs UserClickContinue before
            // calling onContinue.
            PelneTroPrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = MainTheme.dimens.spacing16
                    ),
                text = stringResource(id = R.string.all_continue),
                enabled = state.otpElement.all { it.length > 0 }
                        && !state.codeVerifySuccess
                        && !state.isShowProgress,
                onClick = {
                    UserSettingAnalytic.log(VerifyEmailPageEvents.UserClickContinue)
                    onContinue()
                }
            )
        }
    }
}
