/*
 * Immutable username and password pair whose equality compares both values.
 */
package com.brabefen.luna.network.dataStream.mqtt

data class MqttCredentials(val username: String, val password: String)
