/*
 * Tests a JSON message by passing it, with "status" and "HUB_ONLINE", to BrabeFenUtils.jsonHas and
 * returning that result.
 */
package com.brabefen.luna.ui.setup.common

import com.brabefen.luna.utils.BrabeFenUtils
import com.google.gson.JsonObject

object HubOnlineFilter : (JsonObject) -> Boolean {
    override fun invoke(json: JsonObject): Boolean {
        return BrabeFenUtils.jsonHas(json, "status", "HUB_ONLINE")
    }
}
