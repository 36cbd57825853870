/*
 * Error callback taking a Throwable, logging the bridge operation captured at construction as
 * failed during a livestream.
 */
package com.brabefen.luna.cameras.livestream.viewmodel

import com.brabefen.luna.model.Bridge

class LockOperationErrorLogger(
    private val operation: Bridge.BridgeOperation
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        CameraLiveStreamViewModel.logger.error("Error performing lock operation $operation during livestream")
    }
}
