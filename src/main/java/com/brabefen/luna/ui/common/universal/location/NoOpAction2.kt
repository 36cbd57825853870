/*
 * Singleton zero-argument callback; invoking it returns immediately with no effect.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
