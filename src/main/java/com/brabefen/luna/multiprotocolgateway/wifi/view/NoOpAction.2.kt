package com.brabefen.luna.multiprotocolgateway.wifi.view

/**
 * Shared do-nothing callback for slots that require an action.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
