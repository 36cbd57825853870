/*
 * Boolean callback that resumes the continuation with true, whatever value it is handed.
 */
package com.brabefen.luna.ui.setup.lock

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class ResumeTrueCallback(
    private val continuation: CancellableContinuation<Boolean>
):(Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        continuation.resume(true)
    }
}
