/*
 * Predicate that accepts a JSON message when BrabeFenUtils.jsonHas matches its "status" key
 * against the three update outcome values listed.
 */
package com.brabefen.luna.ui.setup.common

import com.brabefen.luna.utils.BrabeFenUtils
import com.google.gson.JsonObject

object DeviceUpdateStatusFilter: (JsonObject) -> Boolean {
    override fun invoke(json: JsonObject): Boolean {
        return BrabeFenUtils.jsonHas(json, "status", "DEVICE_UPDATED", "UPDATE_ABORTED_BY_HUB", "UPDATE_PROCESS_COMPLETED")
    }
}
