/*
 * Enumerates the bridge setup failure cases that the setup flow can tell apart.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

enum class BridgeErrorType {
    NO_DEVICES,
    MULTIPLE_DEVICES,
    NO_LOCKS,
    REGISTER_ERROR,
    ALREADY_REGISTER,
    MAX_BRIDGE_CONNECTIONS,
    UNKNOWN,
    NO_DEVICES_MULTI_DEVICE_BRIDGE
}
