/*
 * Accepts a message whose "status" string equals doorbell_status_report; a missing key gives
 * false.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject

object DoorbellStatusReportFilter: (JsonObject) -> Boolean {
    override fun invoke(json: JsonObject): Boolean {
        return json.get("status")?.asString == "doorbell_status_report"
    }
}
