/*
 * Describes a realtime channel: its name, its protocol and an optional protocol URL, which is null
 * by default.
 */
package com.brabefen.luna.network.dataStream

import java.util.Locale
import kotlin.jvm.JvmStatic

interface DataStreamChannel {

    val channel: String
    val protocol: Protocol
    val protocolURL: String?
        get() = null

    enum class Protocol {
        PUBNUB, MQTT, ALIMQTT;


        companion object {
            @JvmStatic fun fromString(str: String?): Protocol {
                // Case is ignored, and null or unknown text falls back to PUBNUB, so "MQTT" gives
                // MQTT and "xyz" gives PUBNUB.
                return when (str?.toLowerCase(Locale.US)) {
                    "mqtt" -> MQTT
                    "alimqtt" -> ALIMQTT
                    else -> PUBNUB
                }
            }

            override fun toString(): String {
                return super.toString().toLowerCase(Locale.US)
            }
        }
    }
}
