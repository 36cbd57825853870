/*
 * Turns a JSON message into a one-item RSSI result by passing its integer "rssi" field through
 * BrabeFenUtils.interpretRSSI.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel

import com.brabefen.luna.utils.BrabeFenUtils
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.SingleSource

object RssiMapper : (JsonObject) -> SingleSource<out BrabeFenUtils.RssiResult> {
    override fun invoke(json: JsonObject): SingleSource<out BrabeFenUtils.RssiResult> {
        return if (json.has("rssi")) {
            val rssi = json.get("rssi").asInt
            Single.just(BrabeFenUtils.interpretRSSI(rssi))
        } else {
            // Without an "rssi" key, subscribers get an error instead of a value.
            Single.error(Exception("don't have rssi"))
        }
    }
}
