/*
 * Sends Wi-Fi credentials to the lock over the connection and returns the reply as a string.
 */
package com.quabevan.ble.connection.synchronizers

import com.quabevan.ble.connection.Connection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.network.AuResult

class InfrastructureConnectionSynchronizer(
    private val connection: Connection
) {
    suspend fun pushWifiCredentials(ssid: String, password: String?): AuResult<String> {
        val network = connection.send(Command.SendWifiCredentials(ssid, password))
        return when (network) {
            is AuResult.Success -> AuResult.Success(network.value.toString())
            is AuResult.Failure -> network
        }
    }
}
