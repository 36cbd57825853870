/*
 * Draws the primary continue button, enabled according to the given state, and its click hands the
 * current input text to onContinue.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

internal class ContinueButton(
    private val onContinue: (String) -> Unit,
    private val inputText: MutableState<String>,
    private val enabled: State<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = enabled.getBooleanValue(),
            onClick = remember(onContinue, inputText) {
                // The action is remembered per onContinue and inputText, so recompositions reuse
                // one click object, and the text is read only when the click fires.
                ContinueClick(onContinue, inputText)
            }
        )
    }
}
