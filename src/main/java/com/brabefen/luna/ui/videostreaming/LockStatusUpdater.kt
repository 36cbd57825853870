/*
 * Publishes a lock status and door state into the UI state in one update, showing UNKNOWN for
 * either value when it is null.
 */
package com.brabefen.luna.ui.videostreaming

import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.utils.lockCircleClickable
import kotlinx.coroutines.flow.update

class LockStatusUpdater(
    val model: VideoStreamViewModel,
    val status: LockStatus?,
    val state: DoorState?
) {
    fun update() {
        model._uiState.update {
            // Clickability is computed from the raw status, which may be null, not from the
            // UNKNOWN substituted for display.
            it.copy(
                lockStatus = LockViewState(status ?: LockStatus.UNKNOWN, state ?: DoorState.UNKNOWN),
                lockCircleClickable = lockCircleClickable(status)
            )
        }
    }

}
