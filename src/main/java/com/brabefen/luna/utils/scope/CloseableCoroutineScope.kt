package com.brabefen.luna.utils.scope

import java.io.Closeable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Just a simple [CoroutineScope] implementation that uses [coroutineContext]
 * and cancels the context when [Closeable.close] is called.
 */
class CloseableCoroutineScope(private val context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = context

    /**
     * Cancels the Job in the context and all its children. This does nothing if the context has no
     * Job.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
