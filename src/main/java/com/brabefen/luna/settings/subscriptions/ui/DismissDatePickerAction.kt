/*
 * No-argument action that closes the date picker by setting the shared visibility state to false.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.MutableState

class DismissDatePickerAction (
    private val showDatePicker: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        showDatePicker.value = false
    }
}
