/*
 * Predicate that checks the "event" key, not "status", through BrabeFenUtils.jsonHas against
 * waSystemOTAStatusChanged.
 */
package com.brabefen.luna.ui.setup.common

import com.brabefen.luna.utils.BrabeFenUtils
import com.google.gson.JsonObject

object OtaStatusChangedFilter: (JsonObject) -> Boolean {
    override fun invoke(json: JsonObject): Boolean {
        return BrabeFenUtils.jsonHas(json, "event", "waSystemOTAStatusChanged")
    }
}
