/*
 * Wraps the delete-schedule dialog trigger for one visibility flag as a no-argument callback.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.runtime.MutableState

private class ShowDeleteDialogRef(private val dialogVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDeleteScheduleDialog(dialogVisible)
    }
}
