/*
 * No-argument action that opens the date picker by setting the shared visibility state to true.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.MutableState

class ShowDatePickerAction (
    private val showDatePicker: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        showDatePicker.value = true
    }
}
