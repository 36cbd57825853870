/*
 * Boolean callback that resumes the suspended coroutine with the received value passed through
 * unchanged.
 */
package com.brabefen.luna.ui.setup.lock

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class ValueResumeCallback(
    private val continuation: CancellableContinuation<Boolean>
):(Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        continuation.resume(result)
    }
}
