/*
 * Adapts the view model's lock operation to a no-argument function object.
 */
package com.brabefen.luna.ui.videostreaming

/**
 * Reference to [VideoStreamViewModel.operateLock].
 */
internal class OperateLockReference(
    private val receiver: VideoStreamViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.operateLock()
    }
}
