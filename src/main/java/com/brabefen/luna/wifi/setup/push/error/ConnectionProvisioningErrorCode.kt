/*
 * Failure reasons for provisioning a device connection: discovery, saving and restoring state,
 * credentials, communication, bridge setup and test signals.
 */
package com.brabefen.luna.wifi.setup.push.error

enum class ConnectionProvisioningErrorCode {
    UNKNOWN_FAILURE,
    DISCOVERY_FAILED,

    STATE_SAVE_FAILED,

    INCORRECT_CREDENTIALS,
    COMMUNICATION_CONNECTION_FAILED,
    COMMUNICATION_CONNECTION_UNAVAILABLE,
    COMMUNICATIONS_BROKE_DOWN,

    COMMUNICATION_DISCONNECTION_FAILED,

    STATE_RESTORATION_FAILED,

    BRIDGE_OVERRIDE_SETUP,
    BRIDGE_ALREADY_SETUP,

    TEST_SIGNAL_NO_NETWORK,
}
