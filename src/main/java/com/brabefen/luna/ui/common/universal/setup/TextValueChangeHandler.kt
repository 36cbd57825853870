/*
 * Passes each new text from a field's onValueChange into the shared string state through
 * writeText.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState

class TextValueChangeHandler(private val valueState: MutableState<String>) {

    fun onValueChange(value: String) {
        writeText(valueState, value)
    }
}
