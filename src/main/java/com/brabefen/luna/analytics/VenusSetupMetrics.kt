/*
 * Decorates another BaseMetrics by adding the bridge's VenusMetrics under "venusData". That value
 * is stored as a JSON string, not as a nested object.
 */
package com.brabefen.luna.analytics

import com.brabefen.luna.framework.BaseMetrics
import com.brabefen.luna.model.Bridge
import com.google.gson.JsonObject

class VenusSetupMetrics(private val baseMetrics: BaseMetrics, val bridge: Bridge) : BaseMetrics {
    override fun json(): JsonObject {
        // Adds the key to the object that the wrapped metrics returned.
        return baseMetrics.json().also { json ->
            json.addProperty("venusData", VenusMetrics(bridge).json().toString())
        }
    }
}
