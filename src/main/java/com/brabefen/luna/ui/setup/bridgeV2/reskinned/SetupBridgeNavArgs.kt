/*
 * Declares STEP as the only navigation argument name for bridge setup.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

enum class SetupBridgeNavArgs {
    STEP
}
