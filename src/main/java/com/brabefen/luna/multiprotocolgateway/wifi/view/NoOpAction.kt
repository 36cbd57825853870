/*
 * A shared callable that does nothing when invoked.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

internal object NoOpAction : () -> Unit {
    private fun noOp() {
        // No-Op
    }
    override fun invoke() {
        noOp()
    }
}
