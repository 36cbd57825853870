/*
 * Wraps another finder for dashboard use and masks offline-like statuses. Animation, plural and
 * per-status text calls pass straight to the delegate. getLockAndDoorState and getStateString
 * first check isOfflineForDashboard. For those statuses they return NO_STATE or the offline text
 * instead of asking the delegate.
 */
package com.brabefen.luna.ui.animation.animationFinders

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.R
import com.brabefen.luna.model.LockStatus

class DashboardLockAndDoorStateAnimationFinder(
    @get:VisibleForTesting val delegate: LockAndDoorStateAnimationFinder
) : LockAndDoorStateAnimationFinder {

    override fun findAnimation(startState: LockAndDoorState, endState: LockAndDoorState): String {
        return delegate.findAnimation(startState, endState)
    }

    /**
     * Offline statuses give NO_STATE whatever the door state is.
     */
    override fun getLockAndDoorState(lockStatus: LockStatus, doorState: DoorState): LockAndDoorState {
        return if (lockStatus.isOfflineForDashboard()) {
            LockAndDoorState.NO_STATE
        } else {
            delegate.getLockAndDoorState(lockStatus, doorState)
        }
    }

    /**
     * For example, CONNECTING gives the offline text here, even though the delegate would report
     * connecting.
     */
    override fun getStateString(lockStatus: LockStatus, doorState: DoorState, context: Context): String {
        return if (lockStatus.isOfflineForDashboard()) {
            context.getString(R.string.offline)
        } else {
            delegate.getStateString(lockStatus, doorState, context)
        }
    }

    override fun getStateStringUnlatched(latchPullTime: Int, context: Context): String {
        return delegate.getStateStringUnlatched(latchPullTime, context)
    }

    /**
     * This path is not masked, so CONNECTING still yields the delegate's connecting text here.
     */
    override fun getStringForLockStatus(lockStatus: LockStatus, context: Context): String {
        return delegate.getStringForLockStatus(lockStatus, context)
    }
}

/**
 * Exactly four statuses count as offline. Any other status, including the other bridge failures,
 * still goes to the delegate.
 */
fun LockStatus.isOfflineForDashboard(): Boolean {
    return this == LockStatus.CONNECTING ||
            this == LockStatus.UNKNOWN ||
            this == LockStatus.FAILED_BRIDGE_ERROR_BRIDGE_UNAVAILABLE ||
            this == LockStatus.FAILED_BRIDGE_ERROR_LOCK_UNAVAILABLE
}
