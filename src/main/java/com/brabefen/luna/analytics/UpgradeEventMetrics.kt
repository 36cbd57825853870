/*
 * Turns an UpgradeEventMetricsModel into a JsonObject by serializing it to a string with Gson and
 * parsing it back, so the keys follow the model's @SerializedName names.
 */
package com.brabefen.luna.analytics

import com.brabefen.luna.framework.BaseMetrics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class UpgradeEventMetrics (private val model: UpgradeEventMetricsModel) : BaseMetrics {

    override fun json(): JsonObject {
        // A default Gson instance leaves null fields out, so a null userId gives no "user_id" key.
        val jsonModel: String = Gson().toJson(model)
        return JsonParser.parseString(jsonModel).asJsonObject
    }
}
