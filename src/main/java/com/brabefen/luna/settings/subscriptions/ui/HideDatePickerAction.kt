/*
 * Has the same effect as DismissDatePickerAction: invoking it sets the shared picker visibility
 * state to false.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.MutableState

class HideDatePickerAction (
    private val showDatePicker: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        showDatePicker.value = false
    }
}
