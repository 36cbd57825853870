/*
 * Predicate that accepts a JSON message only when its event is
 * waSystemAccessoryFactoryResetReport.
 */
package com.brabefen.luna.windowactuators.repository

import com.google.gson.JsonObject

internal object FactoryResetReportFilter: (JsonObject) -> Boolean {
    override fun invoke(json: JsonObject): Boolean {
        // The has check keeps a message without event from throwing.
        return json.has("event") && (json["event"].asString == "waSystemAccessoryFactoryResetReport")
    }
}
