/*
 * Turns an alarm hub into a flat JSON object with its id, serial number, hub firmware version and
 * house id, so it can be used wherever a BaseMetrics is expected.
 */
package com.brabefen.luna.analytics

import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.framework.BaseMetrics
import com.google.gson.JsonObject

class AlarmHubMetrics(
        private val alarmHub: AlarmHub
): BaseMetrics {

    override fun json(): JsonObject {
        return JsonObject().apply {
            addProperty("id", alarmHub.id)
            addProperty("serialNumber", alarmHub.serial)
            addProperty("firmwareVersion", alarmHub.status.hubFirmwareVersion)
            addProperty("houseID", alarmHub.houseId)
        }
    }
}
