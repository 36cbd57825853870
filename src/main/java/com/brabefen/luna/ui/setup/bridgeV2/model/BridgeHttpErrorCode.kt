/*
 * Gives names to the HTTP status codes the bridge setup flow handles: the standard 409 and the
 * codes 460 to 463.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

object BridgeHttpErrorCode {
    const val HTTP_OVERRIDE_SETUP_462 = 462
    const val HTTP_ALREADY_SETUP_463 = 463
    const val HTTP_ALREADY_REGISTER_409 = 409
    const val HTTP_MAX_BRIDGE_CONNECTIONS_461 = 461
    const val HTTP_MIN_LOCK_460 = 460
}
