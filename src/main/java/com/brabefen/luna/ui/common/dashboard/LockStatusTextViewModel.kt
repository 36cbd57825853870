/*
 * Keeps one status-text flow per lock ID and fills it from remote lock status. Callers get a flow
 * from getLockStatusText, then pass each new status to updateLockStatusText. For unlatched locks,
 * the text comes from a per-lock countdown timer; for other states, it comes from lock and door
 * state. stopTimer ends a lock's countdown.
 */
package com.brabefen.luna.ui.common.dashboard

import android.content.Context
import androidx.lifecycle.ViewModel
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.main.house.lock.LatchAnimationTimers
import com.brabefen.luna.ui.main.house.lock.LogCountDownTimeManager
import com.brabefen.luna.utils.capitalized
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

@HiltViewModel
class LockStatusTextViewModel @Inject constructor(
    private val logCountDownTimeManager: LogCountDownTimeManager,
) : ViewModel()
{
    /**
     * Keyed by lock ID; a lock's flow is created on its first request and reused after that, so
     * all collectors share it.
     */
    private val stateFlowsByLockId: ConcurrentHashMap<String, MutableStateFlow<String>> = ConcurrentHashMap()
    private val latchAnimationTimers = LatchAnimationTimers()

    /**
     * A new lock's text is an empty string until an update arrives.
     */
    fun getLockStatusText(lockId: String): StateFlow<String>
        = stateFlowsByLockId.getOrPut(lockId) { MutableStateFlow("") }.asStateFlow()

    fun stopTimer(lockId: String) = latchAnimationTimers.stopTimer(lockId)

    fun updateLockStatusText(remoteLockStatus: RemoteLockStatus?, lockStateAnimationFinder: LockAndDoorStateAnimationFinder, context: Context)
    {
        val lockId = remoteLockStatus?.lockID ?: ""
        remoteLockStatus ?: return
        val lockState = remoteLockStatus.lockState
        // Read once, before a new timer may be started below
        val timerIsStarted = latchAnimationTimers.timerIsStarted(lockId)

        // On the first unlatched update, the timer starts here while timerIsStarted is still
        // false, so the else branch below writes the plain state string; later timer ticks write
        // the countdown text.
        if (lockState == LockStatus.UNLATCHED && !timerIsStarted)
        {
            latchAnimationTimers.startTimer(
                lockId,
                logCountDownTimeManager,
            ) { secondsRemaining ->
                stateFlowsByLockId[lockId]?.value = lockStateAnimationFinder.getStateStringUnlatched(secondsRemaining, context).capitalized()
            }
        }

        if (lockState == LockStatus.UNLATCHED && timerIsStarted)
        {
            stateFlowsByLockId[lockId]?.value = lockStateAnimationFinder.getStateStringUnlatched(latchAnimationTimers.getSecondsRemaining(lockId), context).capitalized()
        }
        else
        {
            // Like every write here, this is skipped unless getLockStatusText has already created
            // the lock's flow.
            stateFlowsByLockId[lockId]?.value = lockStateAnimationFinder.getStateString(remoteLockStatus.lockState, remoteLockStatus.doorState, context).capitalized()
        }
    }
}
