/*
 * Tests a JSON message by passing it, with "status" and "alive", to BrabeFenUtils.jsonHas and
 * returning that result.
 */
package com.brabefen.luna.ui.setup.common

import com.brabefen.luna.utils.BrabeFenUtils
import com.google.gson.JsonObject

object AliveStatusFilter : (JsonObject) -> Boolean {
    override fun invoke(json: JsonObject): Boolean {
        return BrabeFenUtils.jsonHas(json, "status", "alive")
    }
}
