/*
 * Singleton callback that accepts an integer index and ignores it.
 */
package com.brabefen.luna.ui.videostreaming

internal object NoOpIndexCallbackFirst : Function1<Int, Unit> {
    override fun invoke(index: Int) {}
}
