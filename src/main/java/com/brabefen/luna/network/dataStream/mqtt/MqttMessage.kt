/*
 * Pairs a topic with a Paho message and its decoded text.
 */
package com.brabefen.luna.network.dataStream.mqtt

data class MqttMessage(val channel: String, internal val pahoMessage: org.eclipse.paho.client.mqttv3.MqttMessage) {
    val payload = String(pahoMessage.payload)
}
