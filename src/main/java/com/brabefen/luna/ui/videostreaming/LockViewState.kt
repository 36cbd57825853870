/*
 * Lock status and door state shown together, both defaulting to UNKNOWN.
 */
package com.brabefen.luna.ui.videostreaming

import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.model.LockStatus

data class LockViewState(
    val lockStatus: LockStatus = LockStatus.UNKNOWN,
    val doorState: DoorState = DoorState.UNKNOWN
)
