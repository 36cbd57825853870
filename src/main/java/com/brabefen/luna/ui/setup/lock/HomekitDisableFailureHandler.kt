/*
 * Error callback that logs the throwable with a fixed message through LockUpdateViewModel's shared
 * logger. It then resumes the waiting coroutine with AuResult.Failure wrapping that throwable, so
 * the caller gets the error as a value rather than an exception.
 */
package com.brabefen.luna.ui.setup.lock

import com.brabefen.luna.utils.AuResult

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class HomekitDisableFailureHandler(
    private val continuation: CancellableContinuation<AuResult<Boolean>>
):((Throwable) -> Unit) {
    override fun invoke(error: Throwable) {
        LockUpdateViewModel.logger.error("Failed to disable homekit advertising", error)
        continuation.resume(AuResult.Failure(error))
    }
}
