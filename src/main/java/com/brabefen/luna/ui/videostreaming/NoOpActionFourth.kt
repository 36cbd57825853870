/*
 * Singleton zero-argument callback whose invocation does nothing and returns Unit.
 */
package com.brabefen.luna.ui.videostreaming

internal object NoOpActionFourth : Function0<Unit> {
    override fun invoke() {}
}
