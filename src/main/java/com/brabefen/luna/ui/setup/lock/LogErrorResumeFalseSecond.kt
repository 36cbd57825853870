/*
 * Converts a failure into a negative result: it logs the throwable's string form via
 * LockUpdateViewModel's logger, then resumes the continuation with false.
 */
package com.brabefen.luna.ui.setup.lock

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class LogErrorResumeFalseSecond(
    private val continuation: CancellableContinuation<Boolean>
):(Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LockUpdateViewModel.logger.error(error.toString())
        continuation.resume(false)
    }
}
