/*
 * Records the current wall-clock time in milliseconds as the lock's log time.
 */
package com.brabefen.luna.cameras.livestream.viewmodel

import com.brabefen.luna.model.Lock

internal suspend fun CameraLiveStreamViewModel.setLockLogTime(lock: Lock) {
    countDownTimeManager.setLogTime(lock.id, System.currentTimeMillis())
}
