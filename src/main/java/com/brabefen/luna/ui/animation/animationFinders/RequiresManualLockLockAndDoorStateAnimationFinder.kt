/*
 * Wraps another finder and passes every call through unchanged except getStateString, which may
 * append a hint line to the delegate's text. The hint depends first on the door state and then on
 * the lock status, so the delegate's text is always kept and only extended. Because the delegate
 * is typed as the interface, this wrapper can hold another wrapper, such as the Shabbat mode one.
 */
package com.brabefen.luna.ui.animation.animationFinders

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.R
import com.brabefen.luna.model.LockStatus

/**
 * This will decorate the lock state to include [R.string.universal_tap_to_unlock] or
 * [R.string.universal_lift_door_handle_to_lock] string
 */
class RequiresManualLockLockAndDoorStateAnimationFinder(
    @get:VisibleForTesting
    val delegate: LockAndDoorStateAnimationFinder
) : LockAndDoorStateAnimationFinder {
    override fun findAnimation(startState: LockAndDoorState, endState: LockAndDoorState): String =
        delegate.findAnimation(startState, endState)

    override fun getStateStringUnlatched(latchPullTime: Int, context: Context): String =
        delegate.getStateStringUnlatched(latchPullTime, context)

    override fun getLockAndDoorState(lockStatus: LockStatus, doorState: DoorState): LockAndDoorState =
        delegate.getLockAndDoorState(lockStatus, doorState)

    override fun getStringForLockStatus(lockStatus: LockStatus, context: Context): String =
        delegate.getStringForLockStatus(lockStatus, context)

    override fun getStateString(lockStatus: LockStatus, doorState: DoorState, context: Context): String {
        val stateString = delegate.getStateString(lockStatus, doorState, context)
        val unlockTapMessage =
            context.getString(R.string.universal_tap_to_unlock)
        val liftDoorToLockMessage =
            context.getString(R.string.universal_lift_door_handle_to_lock)
        // A CLOSED, INIT or UNKNOWN door gets a hint: for delegate text T, LOCKED returns T + "\n"
        // + the tap-to-unlock text and UNLOCKED returns T + "\n" + the lift-handle text; any other
        // status, and any OPEN or AJAR door, returns T as is.
        return when (doorState) {
            DoorState.CLOSED,
            DoorState.INIT,
            DoorState.UNKNOWN ->
                when (lockStatus) {
                    LockStatus.LOCKED -> stateString + "\n" + unlockTapMessage
                    LockStatus.UNLOCKED -> stateString + "\n" + liftDoorToLockMessage
                    else -> stateString
                }
            DoorState.OPEN,
            DoorState.AJAR -> stateString
        }
    }
}
