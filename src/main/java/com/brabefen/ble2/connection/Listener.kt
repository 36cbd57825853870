/*
 * Callback interface for connection state transitions, where either state may be null, and for
 * incoming JSON packets.
 */
package com.brabefen.ble2.connection

import org.json.JSONObject

interface Listener {
    fun onConnectionStateChanged(oldState: ConnectionState?, newState: ConnectionState?)
    fun onReceivedPacket(json: JSONObject?)
}
