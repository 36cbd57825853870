/*
 * Stateless singleton error callback that logs a fixed lock-status failure message for any
 * Throwable.
 */
package com.brabefen.luna.cameras.livestream.viewmodel

object LockStatusErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        CameraLiveStreamViewModel.logger.error("Error getting lock status for streaming doorbell")
    }
}
