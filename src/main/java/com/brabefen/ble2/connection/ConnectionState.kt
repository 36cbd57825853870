package com.brabefen.ble2.connection

/** Connection state used to make sure we don't try to send packets over the wire in incompatible situations, such as before we have setup a session or prior to responding to a Lock discovery.
 * This also helps us be concurrency-aware.
 */
enum class ConnectionState {
    /**
     * The disabled state is the state we're in prior to any connection being made.
     */
    Disabled,

    /**
     * This signals that we have begun connecting to the Lock.
     * The next step is to send Locks a Discover packet.
     */
    Authorizing_ReadyToSend,

    /**
     * This signals that we have sent the Lock a Discover packet and are waiting for a response.
     */
    Authorizing_WaitingForResponse,

    /**
     * This signals that we have received a Discover packet response but have not yet finished pairing with the Lock.
     * The next step is send a Data packet over the Security channel.
     */
    Authorized_ReadyToSend,

    /**
     * This signals that we have sent the Lock a packet over the Data channel and are waiting for a response.
     */
    Authorized_WaitingForDataResponse,

    /**
     * This signals that we have sent the Lock a Data packet over the Security channel and are waiting for a response.
     */
    Authorized_WaitingForSecurityResponse,

    /**
     * This signals that we have sent the Lock an OTA packet and are waiting for a response.
     */
    Authorized_WaitingForOTAResponse,

    /**
     * The disconnecting state is the state we're in when we have requested BLE to disconnect, but have not yet been notified that the device is disconnected.
     */
    Disconnecting,
}
