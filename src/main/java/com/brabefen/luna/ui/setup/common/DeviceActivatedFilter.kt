/*
 * Predicate that holds when BrabeFenUtils.jsonHas matches the message's "status" key against
 * DEVICE_ACTIVATED.
 */
package com.brabefen.luna.ui.setup.common

import com.brabefen.luna.utils.BrabeFenUtils
import com.google.gson.JsonObject

object DeviceActivatedFilter: (JsonObject) -> Boolean {
    override fun invoke(json: JsonObject): Boolean {
        return BrabeFenUtils.jsonHas(json, "status", "DEVICE_ACTIVATED")
    }
}
