/*
 * Adapts toggling the bottom sheet to a () -> Unit callback, delegating to
 * AlarmDashboardViewStateReader with the stored scope and state.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class ToggleSheetFromSettingsRef(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    fun toggleSheet() {
        AlarmDashboardViewStateReader.toggleSheet(scope, state)
    }

    override fun invoke() {
        toggleSheet()
    }
}
