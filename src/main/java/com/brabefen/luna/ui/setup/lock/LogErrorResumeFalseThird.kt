/*
 * Error handler that records the throwable's string form with LockUpdateViewModel's logger and
 * completes the suspended Boolean coroutine with false.
 */
package com.brabefen.luna.ui.setup.lock

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class LogErrorResumeFalseThird(
    private val continuation: CancellableContinuation<Boolean>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LockUpdateViewModel.logger.error(error.toString())
        continuation.resume(false)
    }
}
