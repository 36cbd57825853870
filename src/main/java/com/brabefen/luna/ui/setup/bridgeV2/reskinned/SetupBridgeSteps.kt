/*
 * Declares four bridge setup step names as enum constants.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

enum class SetupBridgeSteps {
    INTRO,
    INSTALLATION_INSTRUCTION,
    BEGIN_SETUP,
    SCANNING_WIFI
}
