/*
 * Boolean callback that passes the value it receives straight through as the suspended coroutine's
 * result.
 */
package com.brabefen.luna.ui.setup.lock

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class ValueResumeCallbackSecond(
    private val continuation: CancellableContinuation<Boolean>
):(Boolean) -> Unit{
    override fun invoke(result: Boolean) {
        continuation.resume(result)
    }
}
