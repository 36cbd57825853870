/*
 * Holds the connection keys and logins that Gson parses for PubNub, a TURN/STUN relay, UJET and
 * MQTT. Each @SerializedName maps a JSON key to a Kotlin property, and only mqtt is declared
 * nullable.
 */
package com.brabefen.luna.model.credentials

import com.google.gson.annotations.SerializedName

data class CredentialsData(
    @SerializedName("pubnub_publish_key")
    val pubnubPublishKey: String,
    @SerializedName("pubnub_subscribe_key")
    val pubnubSubscribeKey: String,
    @SerializedName("turn")
    val turnData: TurnData,
    @SerializedName("ujet_key")
    val ujetKey: String,
    @SerializedName("mqtt")
    val mqttData: MqttData?
) {

    /**
     * Holds the TURN login and the STUN and TURN server lists, each filled from the JSON key named
     * in its annotation.
     */
    data class TurnData(
        @SerializedName("user")
        val userId: String,
        @SerializedName("password")
        val password: String,
        @SerializedName("sturnServers")
        val stunServers: List<String>,
        @SerializedName("turnServers")
        val turnServers: List<String>
    )

    data class MqttData(
        @SerializedName("username")
        val username: String,
        @SerializedName("password")
        val password: String
    )
}
