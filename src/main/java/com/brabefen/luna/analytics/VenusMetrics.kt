/*
 * Reports a bridge's id, serial number and firmware version as a flat JsonObject with the keys
 * "id", "serialNumber" and "firmwareVersion".
 */
package com.brabefen.luna.analytics

import com.brabefen.luna.framework.BaseMetrics
import com.brabefen.luna.model.Bridge
import com.google.gson.JsonObject

class VenusMetrics(private val bridge: Bridge) : BaseMetrics {

    override fun json(): JsonObject {
        val json = JsonObject()
        json.addProperty("id", bridge.id)
        json.addProperty("serialNumber", bridge.serial)
        json.addProperty("firmwareVersion", bridge.firmwareVersion)
        return json
    }

}
