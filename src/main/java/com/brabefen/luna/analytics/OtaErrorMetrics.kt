/*
 * Builds a JSON payload for a failed OTA firmware update, holding the event name and an eventData
 * object with the serial, failed chip and duration in ms. It then passes the payload to
 * WorkRequestSubmitter.submit.
 */
package com.brabefen.luna.analytics

import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.JsonObject

object OtaErrorMetrics {

    @JvmStatic
    fun OtaErrorStatus(
        lockSN: String,
        failedChip: String,
        classDuration: Long
    ) {
        val obj = JsonObject().apply {
            addProperty("event", "OtaFirmwareUpdateFlow")
        }

        val eventData = JsonObject().apply {
            addProperty("device SN", lockSN)
            addProperty("failed chip", failedChip)
            addProperty("class duration (ms)", classDuration)
        }
        obj.add("eventData", eventData)

        WorkRequestSubmitter.submit(obj)
    }
}
