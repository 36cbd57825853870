package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// The Wi-Fi name typed or picked on the list screen; the list rows and the Continue button share
// one state object.

internal fun MutableState<String>.getInputText(): String = value

internal fun State<Boolean>.getBooleanValue(): Boolean = value

/**
 * Picking a row puts its network name into the shared input, so Continue sends that name.
 */
internal class SetInputTextAction(
    private val text: String,
    private val inputText: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        inputText.value = text
    }
}
