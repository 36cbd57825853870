/*
 * Specializes the standard finder for one lock family by overriding how lock status and door state
 * become a combined state and a display text. Both overrides branch on lock status first:
 * connection phases and in-progress lock or unlock operations map directly, and every other status
 * falls through to the door state. getStateString hands connection and failure statuses to the
 * base class and builds door text itself through getDoorStateString.
 */
package com.brabefen.luna.ui.animation.animationFinders

import android.content.Context
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.R
import com.brabefen.luna.model.LockStatus

class KalahariLockAndDoorStateAnimationFinder : StandardLockAndDoorStateAnimationFinder() {

    /**
     * Joins the door text and a tap hint with a newline, e.g. CLOSED gives the closed text, then
     * "\n", then the tap-to-open text; INIT, UNKNOWN and AJAR all show only the unknown text.
     */
    fun getDoorStateString(doorState: DoorState, context: Context): String {
        val doorStateString =
            when (doorState) {
                DoorState.CLOSED ->
                    context.getString(R.string.lock_doorstate_closed) + "\n" +
                        context.getString(R.string.universal_tap_to_open)
                DoorState.OPEN ->
                    context.getString(R.string.lock_doorstate_open) + "\n" +
                        context.getString(R.string.universal_tap_to_close)
                DoorState.INIT,
                DoorState.UNKNOWN,
                DoorState.AJAR ->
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
                LockStatus.LOCKING,
                LockStatus.PENDING_LOCKED ->
                    LockAndDoorState.DOOR_CLOSED_LOCKING
                LockStatus.UNLOCKING,
                LockStatus.PENDING_UNLOCKED ->
                    LockAndDoorState.DOOR_CLOSED_UNLOCKING
                else ->
                    when (doorState) {
                        DoorState.CLOSED -> LockAndDoorState.DOOR_CLOSED_LOCKED
                        DoorState.OPEN -> LockAndDoorState.DOOR_CLOSED_UNLOCKED
                        DoorState.INIT,
                        DoorState.UNKNOWN,
                        DoorState.AJAR -> LockAndDoorState.NO_STATE
                    }
            }
        return lockAndDoorState
    }

    override fun getStateString(lockStatus: LockStatus, doorState: DoorState, context: Context): String {
        // Pending and active locking share the closing text, and pending and active unlocking the
        // opening text; any status not listed, e.g. LOCKED or SHABBAT_MODE, shows the door text
        // instead.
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
            LockStatus.PENDING_LOCKED,
            LockStatus.LOCKING ->
                context.getString(R.string.lock_state_closing)
            LockStatus.PENDING_UNLOCKED,
            LockStatus.UNLOCKING ->
                context.getString(R.string.lock_state_opening)
            else -> getDoorStateString(doorState, context)
        }
        return stateString
    }
}
