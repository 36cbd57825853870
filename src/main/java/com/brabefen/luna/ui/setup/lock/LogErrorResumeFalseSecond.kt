package com.brabefen.luna.ui.setup.lock

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class LogErrorResumeFalseSecond(
    private val continuation: CancellableContinuation<Boolean>
):(Throwable) -> Unit {
    /**
     * Any error is logged by toString only, without its stack trace, and resumes false.
     */
    override fun invoke(p1: Throwable) {
        LockUpdateViewModel.logger.error(p1.toString())
        continuation.resume(false)
    }
}
