/*
 * Lays out the complete-profile form from a CompleteProfileUiState snapshot and a set of callbacks
 * and sizes fixed at construction, so each recomposition goes through invoke. The state flows one
 * way: field values, isProcessing, canSubmit, showCommonError and updateUserNameSuccess decide
 * what is shown and enabled, and user input goes back out through the lambdas. Layout dimensions
 * such as margins, logo size and padding come from the caller instead of being computed here.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.analytics.registration.tracker.OnTrackingEventCompleteProfilePage
import com.brabefen.luna.onboard.registration.vm.CompleteProfileUiState
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * Renders the avatar, the two name fields, and the submit and skip buttons, plus the error alert.
 * The success callback fires once each time the state flags it.
 */
internal class CompleteProfileBodyContent(
    private val state: CompleteProfileUiState,
    private val onAlertDismiss: () -> Unit,
    private val onUpdateSuccess: () -> Unit,
    private val spacing: Dp,
    private val bottomMargin: Dp,
    private val topMargin: Dp,
    private val logoSize: Dp,
    private val onFirstNameChange: (String) -> Unit,
    private val onLastNameChange: (String) -> Unit,
    private val horizontalPadding: Dp,
    private val hideSkipButton: Boolean,
    private val page: OnTrackingEventCompleteProfilePage?,
    private val onSubmit: () -> Unit,
    private val onSkip: () -> Unit
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        ConstraintLayout(
            modifier = Modifier.fillMaxSize()
        ) {
            // Three references split the screen: the avatar at the top, the name fields below it,
            // and the button column pinned to the bottom.
            val (logoRef, fieldsRef, buttonRef) = createRefs()

            // The avatar is decorative, with a null content description, and its clickable is
            // disabled with NoOpAction, so taps on it do nothing.
            Image(
                painter = painterResource(id = R.drawable.default_user_profile_avatar),
                contentDescription = null,
                modifier = Modifier
                    .size(logoSize)
                    .constrainAs(logoRef) {
                        // Linking both start and end to the parent centres the avatar
                        // horizontally, topMargin below the parent's top.
                        top.linkTo(parent.top, margin = topMargin)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .clickable(false, onClick = NoOpAction)
            )

            Column(
                modifier = Modifier
                    .padding(MainTheme.dimens.spacing16)
                    .constrainAs(fieldsRef) {
                        // The fields hang off the avatar's bottom edge, so a larger logoSize or
                        // topMargin pushes them down by the same amount.
                        top.linkTo(logoRef.bottom, margin = spacing)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both inputs are disabled while isProcessing is true, so the names can't change
                // while a submission is running.
                PelneTroInputField(
                    value = state.firstNameValue,
                    onValueChange = onFirstNameChange,
                    label = stringResource(id = R.string.all_first_name),
                    enabled = !state.isProcessing,
                )
                PelneTroVerticalSpacer16()
                PelneTroInputField(
                    value = state.lastNameValue,
                    onValueChange = onLastNameChange,
                    label = stringResource(id = R.string.all_last_name),
                    enabled = !state.isProcessing,
                )
            }

            // Only the bottom edge is constrained, so this column sits bottomMargin above the
            // parent's bottom whatever the fields' height.
            Column(
                modifier = Modifier.constrainAs(buttonRef) {
                    bottom.linkTo(
                        parent.bottom,
                        margin = bottomMargin
                    )
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Enabled needs both conditions: with canSubmit true but isProcessing true the
                // button stays disabled, which blocks a second submit. imePadding lifts it above
                // the soft keyboard.
                PelneTroPrimaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalPadding)
                        .imePadding(),
                    text = stringResource(id = R.string.submit),
                    enabled = state.canSubmit() && !state.isProcessing,
                    onClick = SubmitClickAction(
                        page = page,
                        onSubmit = onSubmit
                    )
                )

                // The spacer is inside the same condition, so hiding the skip button leaves no
                // extra gap under submit.
                if (!hideSkipButton) {
                    PelneTroVerticalSpacer12()
                    // Only this button gets navigationBarsPadding. When it is hidden, the submit
                    // button has none.
                    PelneTroTertiaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = horizontalPadding)
                            .navigationBarsPadding(),
                        text = stringResource(id = R.string.all_skip_for_now),
                        onClick = SkipClickAction(
                            page = page,
                            onSkip = onSkip
                        )
                    )
                }
            }
        }

        if (state.showCommonError) {
            // The alert is outside the ConstraintLayout and ignores back presses and outside taps,
            // so only the OK button's onAlertDismiss can clear it. It reappears on every
            // recomposition while showCommonError stays true.
            PelneTroAlert(
                title = stringResource(id = R.string.all_operation_failed),
                text = stringResource(id = R.string.universal_common_error_content),
                secondButtonText = stringResource(id = R.string.all_ok),
                onSecondButtonClick = onAlertDismiss,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }

        // This is called in an effect, so it runs once each time the flag becomes true rather
        // than on every recomposition.
        if (state.updateUserNameSuccess) {
            // The constant Unit key means a new onUpdateSuccess lambda passed on recomposition
            // does not restart the effect while the flag stays true.
            LaunchedEffect(Unit) {
                onUpdateSuccess()
            }
        }
    }
}
