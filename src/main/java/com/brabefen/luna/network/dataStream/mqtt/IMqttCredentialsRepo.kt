/*
 * Supplies the MQTT username and password, and fetching them may throw any Exception.
 */
package com.brabefen.luna.network.dataStream.mqtt

interface IMqttCredentialsRepo {
    @Throws(Exception::class)
    fun getMqttCredentials(): MqttCredentials
}
