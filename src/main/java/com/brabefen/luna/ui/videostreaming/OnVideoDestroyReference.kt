/*
 * Wraps a view model as a no-argument function that calls its onVideoDestroy method when invoked.
 */
package com.brabefen.luna.ui.videostreaming

import kotlin.jvm.internal.FunctionReferenceImpl

class OnVideoDestroyReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    VideoStreamViewModel::class.java,
    "onVideoDestroy",
    "onVideoDestroy()V",
    0
), Function0<Any?> {
    /**
     * A receiver that is not a VideoStreamViewModel throws ClassCastException here.
     */
    fun invokeOnVideoDestroy() {
        (this.receiver as VideoStreamViewModel).onVideoDestroy()
    }

    override fun invoke() {
        invokeOnVideoDestroy()
    }
}
