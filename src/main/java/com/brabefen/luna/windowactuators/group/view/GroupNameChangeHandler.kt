package com.brabefen.luna.windowactuators.group.view

import androidx.compose.runtime.MutableState

/**
 * Text change listener for the name field.
 */
class GroupNameChangeHandler(private val state: MutableState<String>) : (String) -> Unit {
    /**
     * Stores each edit as given, including an empty string when cleared.
     */
    override fun invoke(text: String) {
        state.setInputText(text)
    }
}
