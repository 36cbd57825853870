/*
 * Provides a shared zero-argument continue callback whose invocation has no effect.
 */
package com.brabefen.luna.ui.common.universal.setup.fingerprint

object NoOpContinueCallback : () -> Unit {
    override fun invoke() {}
}
