/*
 * Declares four bridge setup route names as enum constants.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

enum class SetupBridgeRoutes {
    INSTALLATION,
    SCANNING,
    CHOOSE_LOCK,
    REGISTER,
}
