/*
 * Declares the operations that turn lock status and door state into a combined LockAndDoorState,
 * pick an animation between two such states, and produce display strings; the wrappers below
 * forward them to a delegate.
 */
package com.brabefen.luna.ui.animation.animationFinders

import android.content.Context
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.model.LockStatus
import org.slf4j.LoggerFactory

interface LockAndDoorStateAnimationFinder {

    fun findAnimation(
        startState: LockAndDoorState,
        endState: LockAndDoorState
    ): String
    fun getStateStringUnlatched(latchPullTime: Int, context: Context): String

    /**
     * Finds state combining lock and door
     */
    fun getLockAndDoorState(lockStatus: LockStatus, doorState: DoorState): LockAndDoorState

    fun getStringForLockStatus(lockStatus: LockStatus, context: Context): String
    fun getStateString(lockStatus: LockStatus, doorState: DoorState, context: Context): String

    companion object {
        /**
         * Logger shared through the interface's companion object.
         */
        val LOG = LoggerFactory.getLogger("LockAndDoorStateAnimationFinder")
    }
}
