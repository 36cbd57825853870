/*
 * Shared singleton action that does nothing, usable wherever a no-argument callback must be
 * supplied.
 */
package com.brabefen.luna.ui.setup.reskin

object NoOpAction : () -> Unit {
    override fun invoke() {
        return
    }
}
