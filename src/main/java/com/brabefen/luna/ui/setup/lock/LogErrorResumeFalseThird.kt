package com.brabefen.luna.ui.setup.lock

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class LogErrorResumeFalseThird(
    private val continuation: CancellableContinuation<Boolean>
) : (Throwable) -> Unit {
    /**
     * The error is logged by toString only and converted to false, never rethrown.
     */
    override fun invoke(p1: Throwable) {
        LockUpdateViewModel.logger.error(p1.toString())
        continuation.resume(false)
    }
}
