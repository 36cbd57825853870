package com.brabefen.luna.ui.setup.lock

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class LogErrorResumeFalseFourth(
    private val continuation: CancellableContinuation<Boolean>
):(Throwable) -> Unit {
    /**
     * Any failure ends as false; the stack trace is not logged.
     */
    override fun invoke(p1: Throwable) {
        LockUpdateViewModel.logger.error(p1.toString())
        continuation.resume(false)
    }
}
