/*
 * Composable content for the primary continue button labelled with the continue string resource.
 * Its click is handled by a ContinueClickAction built from the given focus manager and callback.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class ContinueButtonContent(
    private val passwordState: SinglePasswordState,
    private val focusManager: FocusManager,
    private val onContinue: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The button is enabled only while passwordState.password is non-empty. An empty string
        // disables it, and any single character such as "a" enables it. The password is read again
        // on each composition.
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = passwordState.password.isNotEmpty(),
            onClick = ContinueClickAction(
                focusManager = focusManager,
                onContinue = onContinue
            )
        )
    }
}
