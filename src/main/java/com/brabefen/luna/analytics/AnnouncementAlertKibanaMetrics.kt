/*
 * Builds a mobile metrics JSON tagged as an announcementAlert event, attaches an eventData object
 * describing the user and outcome, and queues it through WorkRequestSubmitter.
 */
package com.brabefen.luna.analytics

import com.brabefen.luna.model.announcement.AnnouncementAlertResponse
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.Gson
import com.google.gson.JsonObject

object AnnouncementAlertKibanaMetrics {
    fun logKibanaMetrics(
        userID: String,
        alertResponse: AnnouncementAlertResponse?,
        houseId: String?,
        eventType: KibanaEventResultStatus
    ){
        val metrics = MobileMetrics().json()
        metrics.addProperty("event", "announcementAlert")

        val dataObject = JsonObject().apply {
            // The whole response is serialized to a JSON string rather than nested; a null
            // response or a null house id leaves that key out.
            alertResponse?.run { addProperty("response", Gson().toJson(alertResponse)) }
            addProperty("user", userID)
            // The check compares status strings, so only SUCCESS gives showAnnouncementAlert,
            // while INSTRUCTION and FAILURE both give showAnnouncementAlertFailed.
            if(eventType.status == KibanaEventResultStatus.SUCCESS.status) {
                addProperty("eventName", "showAnnouncementAlert")
            } else {
                addProperty("eventName", "showAnnouncementAlertFailed")
            }
            houseId?.run { addProperty("houseID", houseId) }
        }
        metrics.add("eventData", dataObject)
        WorkRequestSubmitter.submit(metrics)
    }
}
