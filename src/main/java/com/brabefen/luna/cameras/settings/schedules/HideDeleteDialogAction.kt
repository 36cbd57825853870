/*
 * Callback that passes its held Boolean state to showDeleteScheduleDialog each time it is invoked.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.runtime.MutableState

class HideDeleteDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDeleteScheduleDialog(this.state)
    }
}
