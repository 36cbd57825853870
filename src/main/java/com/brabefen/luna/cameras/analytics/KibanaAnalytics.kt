/*
 * Turns an AnalyticsEvent into a JSON payload and hands it to WorkRequestSubmitter. buildEventJson
 * looks up the doorbell from the event's camera-id property and builds CameraMetrics from it plus
 * the serial property. It then nests every event property under "eventData". trackEvent adds the
 * event name at the top level before submitting.
 */
package com.brabefen.luna.cameras.analytics

import com.brabefen.luna.cameras.analytics.CameraMetrics.CameraAnalyticsConstants.CAMERA_ID
import com.brabefen.luna.cameras.analytics.CameraMetrics.CameraAnalyticsConstants.CAMERA_SERIAL_NUMBER
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.JsonObject
import javax.inject.Inject
import org.slf4j.LoggerFactory

class KibanaAnalytics @Inject constructor(private val doorbellRepository: DoorbellRepository) : Analytics {

    override fun trackEvent(event: AnalyticsEvent) {
        val eventForKibana = buildEventJson(event.properties)
        // Added after building, so "event" sits beside the camera object and "eventData", not
        // inside them.
        eventForKibana.addProperty("event", event.name)

        WorkRequestSubmitter.submit(eventForKibana)

        logger.debug("Submitted event for ${event.name}")
    }

    private fun buildEventJson(event: Map<String, Any>): JsonObject {
        // When the event has no camera id, null is passed to the repository lookup, and the
        // payload then relies on the serial property alone.
        val doorbell = findDoorbell(event[CAMERA_ID]?.toString())
        val serialNumber = event[CAMERA_SERIAL_NUMBER]?.toString()

        return CameraMetrics(serialNumber = serialNumber, camera = doorbell).json().apply {
            val eventData = JsonObject().apply {
                // Every value is stringified, e.g. the Int 3 becomes "3" and true becomes "true",
                // so numeric types are not kept in eventData.
                event.entries.forEach { entry ->
                    addProperty(entry.key, entry.value.toString())
                }
            }
            add("eventData", eventData)
        }
    }

    private fun findDoorbell(cameraId: String?): Doorbell? {
        return doorbellRepository.doorbellFromDB(doorbellID = cameraId)
    }

    private companion object {
        private val logger = LoggerFactory.getLogger(KibanaAnalytics::class.java)
    }
}
