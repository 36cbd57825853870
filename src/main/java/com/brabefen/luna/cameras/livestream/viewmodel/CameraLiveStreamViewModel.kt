package com.brabefen.luna.cameras.livestream.viewmodel

import androidx.lifecycle.viewModelScope
import com.brabefen.luna.analytics.LunaEvent
import com.brabefen.luna.ble2.LockLatchTimeUseCase
import com.brabefen.luna.cameras.livestream.LiveStreamState
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.system.remote.RemoteOperationManager
import com.brabefen.luna.ui.main.house.lock.LatchAnimationTimers
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private suspend fun CameraLiveStreamViewModel.initLockLatchTimer(doorbell: Doorbell) {
    lock = lockRepository.lockFromDB(doorbell.lockId)
    // With no lock in the DB, the screen model and lock events are left untouched.
    val currentLock = lock ?: return

    lockEvents.clear()
    screenModel.update {
        it.copy(
            showingLatch = doorbell.hasLock() && currentLock.hasRemoteConnect(),
            lock = currentLock,
            lockStatus = RemoteOperationManager.getCurrentStatus(currentLock)
        )
    }
    observeLockStatus(currentLock)

    val lltuc = LockLatchTimeUseCase(viewModelScope)
    val latchTime = lltuc.getLockLatchTime(currentLock)
    LatchAnimationTimers.setLatchTime(currentLock.id, latchTime)
}

private suspend fun CameraLiveStreamViewModel.wakeUpCamera(doorbell: Doorbell): Boolean = coroutineScope {
    if (doorbell.cameraType == Doorbell.CameraType.EagleIndoor) return@coroutineScope true //We don't need to wake this guy up
    val id = doorbell.id ?: return@coroutineScope false

    perfTrace?.onEvent("send camera wakeup")

    CameraLiveStreamViewModel.logger.info("Dispatching a tcp wake up call to camera: $id")
    val st = Instant.now()
    val retVal = async { doorbellRepository.requestTCPWakeUp(id) }
    // WakingUp only shows if the wakeup takes over 500 ms; this job is cancelled once the request
    // returns, so fast wakeups never show it.
    val job = launch {
        delay(500)
        liveStreamState.update {
            LiveStreamState.WakingUp
        }
    }

    val retVal2 = retVal.await()
    val dur = Duration.between(st, Instant.now())
    // Duration.seconds truncates, so only wakeups of 3 s or more are logged; 2.9 s is not.
    if (dur.seconds > 2L) {
        LunaEvent.log("CameraWakeupTime") {
            attribute("TimeForWakeUp", dur.toMillis())
        }
    }

    job.cancel()

    // Only a false result aborts.
    if (false == retVal2) {
        CameraLiveStreamViewModel.logger.warn("Backend failed to send wakeup to camera")
        return@coroutineScope false
    }

    perfTrace?.onEvent("camera awake")

    // Only a WakingUp state moves to Connecting; any state set meanwhile is kept.
    liveStreamState.update {
        if (it is LiveStreamState.WakingUp) {
            LiveStreamState.Connecting
        } else {
            it
        }
    }

    return@coroutineScope true
}

private suspend fun CameraLiveStreamViewModel.awaitStandbyRestart(doorbell: Doorbell) {
    val standbyResult = deviceOnlineHelper?.waitForStatus("camera_standby", CameraLiveStreamViewModel.streamTimeout)
    // A null result, or no helper, means no restart.
    standbyResult ?: return

    CameraLiveStreamViewModel.logger.warn("Camera went to standby while we were setting up call! trying restart stream.")

    restartStream(doorbell)
}
