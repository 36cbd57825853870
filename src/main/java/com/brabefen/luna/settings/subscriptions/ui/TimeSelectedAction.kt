/*
 * Handles a time chosen in the picker by closing the picker, then passing the chosen string to the
 * supplied callback.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.MutableState

class TimeSelectedAction (
    private val onSelected: (String) -> Unit,
    private val showDatePicker: MutableState<Boolean>
) {
    fun onTimeSelected(selectedTime: String) {
        showDatePicker.value = false
        onSelected(selectedTime)
    }
}
