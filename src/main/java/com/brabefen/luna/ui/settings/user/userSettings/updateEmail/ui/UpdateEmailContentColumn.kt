/*
 * Lays out the update-email screen body: a description, an email input field and a continue button
 * pinned to the bottom. The class holds a UI state snapshot, a focus requester, a keyboard
 * controller and two callbacks, and its composable body reads them on each composition. Typing
 * flows through the field's change listener to onEmailChanged. Tapping the button calls onContinue
 * only while the state allows submission.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.UpdateEmailUIState
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

internal class UpdateEmailContentColumn(
    private val state: UpdateEmailUIState,
    private val requester: FocusRequester,
    private val controller: SoftwareKeyboardController?,
    private val onEmailChanged: (String) -> Unit,
    private val onContinue: () -> Unit
) {

    @Composable
    fun UpdateEmailContentColumnBody(it: PaddingValues) {
        Column(
            modifier = Modifier
                .padding(
                    start = MainTheme.dimens.spacing16,
                    top = MainTheme.dimens.spacing4,
                    end = MainTheme.dimens.spacing16
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // A null or empty current email picks the empty-state text. For example, email = ""
            // gives update_email_empty_description, and any non-empty address gives
            // update_email_description.
            val descriptionResId = if (state.email.isNullOrEmpty()) {
                R.string.update_email_empty_description
            } else {
                R.string.update_email_description
            }

            PelneTroParagraphMediumText(
                text = stringResource(descriptionResId),
                modifier = Modifier.fillMaxWidth(),
                color = MainTheme.colors.contentSecondary
            )

            PelneTroVerticalSpacer16()

            // Gaining focus shows the keyboard. Keying remember on controller and onEmailChanged
            // keeps the same listener objects across recompositions until those inputs change. A
            // null newEmail shows as an empty field.
            PelneTroInputField(
                modifier = Modifier
                    .focusRequester(requester)
                    .onFocusChanged(remember(controller) { FocusChangeListener(controller) }),
                value = state.newEmail ?: "",
                onValueChange = remember(onEmailChanged) { EmailChangeListener(onEmailChanged) },
                label = stringResource(R.string.email)
            )
            // The weighted spacer takes the remaining height, which pushes the button to the
            // bottom of the column.
            Spacer(modifier = Modifier.weight(1F))
            // The button stays disabled while isEnableSubmitButton is false, so onContinue cannot
            // fire then.
            PelneTroPrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = MainTheme.dimens.spacing16),
                text = stringResource(R.string.all_continue),
                enabled = state.isEnableSubmitButton,
                onClick = onContinue
            )
        }
    }
}
