/*
 * Boolean callback that wraps the received value in AuResult.Success and resumes the suspended
 * coroutine with it, so even false arrives as a success.
 */
package com.brabefen.luna.ui.setup.lock

import com.brabefen.luna.utils.AuResult

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class SuccessCallback(
    private val continuation: CancellableContinuation<AuResult<Boolean>>
):(Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        continuation.resume(AuResult.Success(result))
    }
}
