/*
 * Wraps a view model as a no-argument function that calls its onVideoReady method when invoked.
 */
package com.brabefen.luna.ui.videostreaming

import kotlin.jvm.internal.FunctionReferenceImpl

class OnVideoReadyReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    VideoStreamViewModel::class.java,
    "onVideoReady",
    "onVideoReady()V",
    0
), Function0<Any?> {
    /**
     * The receiver is cast on each call, so a wrong receiver type fails here.
     */
    fun invokeOnVideoReady() {
        (this.receiver as VideoStreamViewModel).onVideoReady()
    }

    override fun invoke() {
        invokeOnVideoReady()
    }
}
