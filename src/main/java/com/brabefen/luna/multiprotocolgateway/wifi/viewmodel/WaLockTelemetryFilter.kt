/*
 * Predicate that passes only JSON objects whose "event" string is exactly "WALockTelemetry";
 * objects with no event fail.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel

import com.google.gson.JsonObject

object WaLockTelemetryFilter : (JsonObject) -> Boolean {
    override fun invoke(jo: JsonObject): Boolean {
        return jo.has("event") && jo["event"].asString == "WALockTelemetry"
    }
}
