/*
 * Specializes the standard finder for a lock family that treats AJAR as a door state of its own.
 * Lock status is checked first: connection phases and LOCKING or UNLOCKING map directly, and all
 * other statuses defer to the door state. Unlike the Kalahari finder, PENDING_LOCKED and
 * PENDING_UNLOCKED are not listed, so they fall to the door-based branches. Connection and failure
 * statuses go to the base class for their text.
 */
package com.brabefen.luna.ui.animation.animationFinders

import android.content.Context
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.R
import com.brabefen.luna.model.LockStatus

class SaharaLockAndDoorStateAnimationFinder : StandardLockAndDoorStateAnimationFinder() {

    /**
     * AJAR gets its own text plus the tap-to-control hint on a new line; only INIT and UNKNOWN
     * fall back to the unknown text. Every branch calls getString, so context must be able to
     * resolve these resources.
     */
    private fun getDoorStateString(doorState: DoorState, context: Context): String {
        val doorStateString =
            when (doorState) {
                DoorState.CLOSED ->
                    context.getString(R.string.lock_doorstate_closed) + "\n" +
                        context.getString(R.string.universal_tap_to_open)
                DoorState.AJAR ->
                    context.getString(R.string.lock_doorstate_ajar) + "\n" +
                        context.getString(R.string.universal_tap_to_control)
                DoorState.OPEN ->
                    context.getString(R.string.lock_doorstate_open) + "\n" +
                        context.getString(R.string.universal_tap_to_close)
                DoorState.INIT,
                DoorState.UNKNOWN ->
                    context.getString(R.string.unknown)
            }
        return doorStateString
    }

    override fun getLockAndDoorState(lockStatus: LockStatus, doorState: DoorState): LockAndDoorState {
        val lockAndDoorState =
            when (lockStatus) {
                LockStatus.FETCHING_STATUS,
                LockStatus.AUTHORIZING,
                LockStatus.CONNECTING,
                LockStatus.CONNECTED ->
                    LockAndDoorState.CONNECTING
                LockStatus.LOCKING ->
                    LockAndDoorState.DOOR_CLOSED_LOCKING
                LockStatus.UNLOCKING ->
                    LockAndDoorState.DOOR_CLOSED_UNLOCKING
                else ->
                    when (doorState) {
                        DoorState.CLOSED -> LockAndDoorState.DOOR_CLOSED_LOCKED
                        DoorState.AJAR -> LockAndDoorState.DOOR_CLOSED_UNLOCKED
                        DoorState.OPEN -> LockAndDoorState.DOOR_CLOSED_UNLOCKED
                        DoorState.INIT,
                        DoorState.UNKNOWN -> LockAndDoorState.NO_STATE
                    }
            }
        return lockAndDoorState
    }

    override fun getStateString(lockStatus: LockStatus, doorState: DoorState, context: Context): String {
        val stateString = when (lockStatus) {
            LockStatus.FETCHING_STATUS,
            LockStatus.AUTHORIZING,
            LockStatus.CONNECTING,
            LockStatus.CONNECTED,
            LockStatus.IDLE_BLUETOOTH_ENABLE,
            LockStatus.FAILED_BLUETOOTH_DISABLED,
            LockStatus.CANCELED,
            LockStatus.FAILED_GENERIC,
            LockStatus.FAILED_BLUETOOTH_OUT_OF_RANGE,
            LockStatus.FAILED_BLUETOOTH_ERROR,
            LockStatus.FAILED_NOT_AUTHORIZED,
            LockStatus.FAILED_BRIDGE_ERROR_BRIDGE_UNAVAILABLE ->
                super.getStateString(lockStatus, doorState, context) // common cases to base class
            // Both directions show the one operating text, so locking and unlocking read alike;
            // anything unlisted, e.g. LOCKED or PENDING_LOCKED, shows the door text.
            LockStatus.LOCKING,
            LockStatus.UNLOCKING ->
                context.getString(R.string.universal_operating)
            else -> getDoorStateString(doorState, context)
        }
        return stateString
    }
}
