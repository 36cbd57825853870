/*
 * A click handler that reads the input text when it is invoked and passes it to onContinue.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.runtime.MutableState

internal class ContinueClick(
    private val onContinue: (String) -> Unit,
    private val inputText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onContinue(inputText.getInputText())
    }
}
