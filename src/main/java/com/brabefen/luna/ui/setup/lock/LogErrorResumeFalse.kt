/*
 * Error callback that logs the throwable's string form with LockUpdateViewModel's logger, then
 * resumes the suspended coroutine with false.
 */
package com.brabefen.luna.ui.setup.lock

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class LogErrorResumeFalse(
    private val continuation: CancellableContinuation<Boolean>
):(Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LockUpdateViewModel.logger.error(error.toString())
        continuation.resume(false)
    }
}
