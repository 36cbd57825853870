/*
 * Carries one step's result together with its helper and scope. Each following step runs the next
 * block with the value as receiver, switches dispatcher through the helper's contexts, and returns
 * a new continuation for the block's result. CoroutineScope calls are delegated to the captured
 * scope.
 */
package com.brabefen.luna.orchestra.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

data class CoroutineHelperContinuation<T>(
    val coroutineHelper: CoroutineHelper,
    val coroutineScope: CoroutineScope,
    val value: T
) : CoroutineScope by coroutineScope
{
    suspend inline fun <R> onCallback(crossinline block: suspend T.() -> R): CoroutineHelperContinuation<R> =
        withContext(coroutineHelper.callbackContext)
        {
            CoroutineHelperContinuation(coroutineHelper, this, value.block())
        }

    // Published so that inline callers can switch to any context they pass in.
    @PublishedApi
    internal suspend fun <R> onCoroutineDispatcherInternal(
        coroutineContext: CoroutineContext,
        block: suspend T.() -> R
    ): CoroutineHelperContinuation<R> =
        withContext(coroutineContext)
        {
            CoroutineHelperContinuation(coroutineHelper, this, value.block())
        }

    suspend inline fun <R> onWorker(crossinline block: suspend T.() -> R) = withContext(coroutineHelper.workerContext)
    {
        CoroutineHelperContinuation(coroutineHelper, this, value.block())
    }
}
