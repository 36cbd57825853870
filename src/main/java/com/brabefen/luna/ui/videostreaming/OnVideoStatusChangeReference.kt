/*
 * Wraps a view model as a one-argument function that passes each integer status it receives to
 * onVideoStatusChange.
 */
package com.brabefen.luna.ui.videostreaming

import kotlin.jvm.internal.FunctionReferenceImpl

class OnVideoStatusChangeReference(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    VideoStreamViewModel::class.java,
    "onVideoStatusChange",
    "onVideoStatusChange(I)V",
    0
), Function1<Int, Any?> {
    /**
     * The receiver is cast on every call; a non-VideoStreamViewModel receiver throws
     * ClassCastException.
     */
    fun invokeOnVideoStatusChange(status: Int) {
        (this.receiver as VideoStreamViewModel).onVideoStatusChange(status)
    }

    override fun invoke(status: Int) {
        invokeOnVideoStatusChange(status)
    }
}
