/*
 * Builds the body of the date picker sheet. It is an extension on ColumnScope, so it must be
 * called inside a Column. It gives DatePickerScreen a dismiss callback and a time-selection
 * callback, and both set the same showDatePicker state to false.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.brabefen.luna.settings.subscriptions.vm.CloudVideoActivityUiState

class DatePickerSheetContent (
    private val onTimeSelected: (String) -> Unit,
    private val uiState: CloudVideoActivityUiState,
    private val showDatePicker: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.content() {
        // When a time is selected, the picker closes first and the string then goes to
        // onTimeSelected.
        DatePickerScreen(
            function = DismissDatePickerAction(showDatePicker = showDatePicker),
            onSelectedTime = TimeSelectedAction(onSelected = onTimeSelected, showDatePicker = showDatePicker)::onTimeSelected,
            uiState = uiState
        )
    }
}
