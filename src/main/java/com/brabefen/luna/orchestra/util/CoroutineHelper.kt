/*
 * Runs suspend blocks on a worker or callback dispatcher that share one job, and wraps each result
 * in a continuation so further steps can be chained on either dispatcher. close passes both
 * contexts, which carry that same job, to OrchestraUtils.closeCoroutineContext.
 */
package com.brabefen.luna.orchestra.util

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CoroutineHelper(
    private val mWorkerCoroutineDispatcher: CoroutineDispatcher,
    private val mCallbackCoroutineDispatcher: CoroutineDispatcher = Dispatchers.Main
) : Closeable {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CoroutineHelper::class.java.simpleName)
    }
    private fun closeContext(context: CoroutineContext) {
        OrchestraUtils.closeCoroutineContext(context)
    }

    override fun close() {
        closeContext(workerContext)
        closeContext(callbackContext)
    }

    /**
     * This single job is shared by both contexts, and passing it to withContext makes each block a
     * child of this job.
     */
    val mJob: CompletableJob = Job()
    /**
     * The getter builds a new context on every read.
     */
    val callbackContext: CoroutineContext
        get() = mCallbackCoroutineDispatcher + mJob

    val workerContext: CoroutineContext
        get() = mWorkerCoroutineDispatcher + mJob

    /**
     * The result is wrapped with this helper and the block's scope so the next step can be
     * chained.
     */
    suspend inline fun <T> onCallback(crossinline block: suspend CoroutineScope.() -> T) = withContext(callbackContext)
        {
            CoroutineHelperContinuation(this@CoroutineHelper, this, block())
        }

    suspend inline fun <T> onWorker(crossinline block: suspend CoroutineScope.() -> T) = withContext(workerContext)
        {
            CoroutineHelperContinuation(this@CoroutineHelper, this, block())
        }
}
