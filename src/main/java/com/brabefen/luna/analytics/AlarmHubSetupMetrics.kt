/*
 * Takes another metrics object's JSON and adds the alarm hub's fields to it as one JSON string
 * under lockData, not as a nested object.
 */
package com.brabefen.luna.analytics

import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.framework.BaseMetrics
import com.google.gson.JsonObject

class AlarmHubSetupMetrics(
        private val baseMetrics: BaseMetrics,
        val alarmHub: AlarmHub
): BaseMetrics {

    override fun json(): JsonObject {
        return baseMetrics.json().apply {
            addProperty("lockData", AlarmHubMetrics(alarmHub).json().toString())
        }
    }
}
