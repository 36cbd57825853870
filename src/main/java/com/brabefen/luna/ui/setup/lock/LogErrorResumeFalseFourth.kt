/*
 * On error, writes the throwable's string form to LockUpdateViewModel's logger and resumes the
 * waiting coroutine with false instead of throwing.
 */
package com.brabefen.luna.ui.setup.lock

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class LogErrorResumeFalseFourth(
    private val continuation: CancellableContinuation<Boolean>
):(Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LockUpdateViewModel.logger.error(error.toString())
        continuation.resume(false)
    }
}
