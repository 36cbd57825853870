/*
 * Wraps another finder so that a lock in SHABBAT_MODE bypasses the delegate's mapping and text.
 * Only getLockAndDoorState and getStateString check the status; the other calls pass straight
 * through. Any other status reaches the delegate unchanged.
 */
package com.brabefen.luna.ui.animation.animationFinders

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.R
import com.brabefen.luna.model.LockStatus

/**
 * This will decorate the lock state to include
 * [com.brabefen.luna.R.string.lock_status_shabbat_mode]
 */
class ShabbatModeLockAndDoorStateAnimationFinder(
    @get:VisibleForTesting
    val delegate: LockAndDoorStateAnimationFinder
) : LockAndDoorStateAnimationFinder {

    override fun findAnimation(startState: LockAndDoorState, endState: LockAndDoorState): String =
        delegate.findAnimation(startState, endState)

    override fun getStateStringUnlatched(latchPullTime: Int, context: Context): String =
        delegate.getStateStringUnlatched(latchPullTime, context)

    /**
     * SHABBAT_MODE yields NO_STATE whatever the door state, so the delegate never sees that status
     * here.
     */
    override fun getLockAndDoorState(lockStatus: LockStatus, doorState: DoorState): LockAndDoorState {
        return if (lockStatus == LockStatus.SHABBAT_MODE) {
            LockAndDoorState.NO_STATE
        } else {
            delegate.getLockAndDoorState(lockStatus, doorState)
        }
    }
    override fun getStringForLockStatus(lockStatus: LockStatus, context: Context): String =
        delegate.getStringForLockStatus(lockStatus, context)

    /**
     * Returns only the Shabbat text, without any door text or hint the delegate would add.
     */
    override fun getStateString(lockStatus: LockStatus, doorState: DoorState, context: Context): String {
        return if (lockStatus == LockStatus.SHABBAT_MODE) {
            context.getString(R.string.lock_status_shabbat_mode)
        } else {
            delegate.getStateString(lockStatus, doorState, context)
        }
    }
}
