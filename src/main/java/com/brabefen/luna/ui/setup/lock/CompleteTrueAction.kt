/*
 * Adapts an RxJava Action to coroutines: running the Action resumes the suspended continuation
 * with true, signalling completion.
 */
package com.brabefen.luna.ui.setup.lock

import io.reactivex.functions.Action

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class CompleteTrueAction(
    private val continuation: CancellableContinuation<Boolean>
):Action{
    override fun run() {
        continuation.resume(true)
    }

}
