package com.brabefen.luna.ui.setup.bridgeV2.model

/**
 * Responses a user may choose after a bridge setup error.
 */
enum class BridgeErrorAction {
    RETRY,
    QUIT,
    NO_DEVICE_MULTI_DEVICE_BRIDGE_GET_HELP // For handling no device/multiple device bridge error
}
