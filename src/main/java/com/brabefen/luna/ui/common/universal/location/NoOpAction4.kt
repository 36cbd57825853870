/*
 * Stateless no-argument function singleton; each invocation has no effect.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction4 : () -> Unit {
    override fun invoke() {}
}
