/*
 * Turns door position sensor events into JSON metrics payloads and submits them, keeping no state
 * between calls. Every method follows one path: start from MobileMetrics().json(), set "event" to
 * an enum constant's name, build an "eventData" object that always holds "serialNumber" plus any
 * method-specific fields, attach it under "eventData", then hand the payload to
 * WorkRequestSubmitter.submit.
 */
package com.brabefen.luna.doorpositionsensors.analytics

import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.JsonObject

object DoorPositionSensorMetricsLog {

    fun logError(
        serialNumber: String,
        doorPositionSensorMetricsEventType: DoorPositionSensorMetricsEventType,
        error: String?
    ) {
        val payload = MobileMetrics().json()
        payload.addProperty("event", doorPositionSensorMetricsEventType.name)

        val eventData = JsonObject().apply {
            addProperty("serialNumber", serialNumber)
            // A null error leaves out the "error" key entirely rather than writing a JSON null, so
            // eventData may hold only serialNumber.
            error?.let { addProperty("error", it) }
        }

        payload.add("eventData", eventData)

        WorkRequestSubmitter.submit(payload)
    }

    fun logEvent(serialNumber: String, doorPositionSensorMetricsEventType: DoorPositionSensorMetricsEventType) {
        val payload = MobileMetrics().json()
        payload.addProperty("event", doorPositionSensorMetricsEventType.name)

        val eventData = JsonObject().apply {
            addProperty("serialNumber", serialNumber)
        }

        payload.add("eventData", eventData)

        WorkRequestSubmitter.submit(payload)
    }

    fun logFirmwareUpdateAvailable(
        serialNumber: String,
        currentFirmwareVersion: String,
        newFirmwareVersion: String
    ) {
        val payload = MobileMetrics().json()
        // Unlike the other methods, the event type is fixed here, so callers cannot choose it.
        payload.addProperty("event", DoorPositionSensorMetricsEventType.AG_DOOR_POSITION_SENSOR_FIRMWARE_UPDATE_AVAILABLE.name)

        val eventData = JsonObject().apply {
            addProperty("serialNumber", serialNumber)
            addProperty("currentFirmwareVersion", currentFirmwareVersion)
            addProperty("newFirmwareVersion", newFirmwareVersion)
        }

        payload.add("eventData", eventData)

        WorkRequestSubmitter.submit(payload)
    }

    fun logInfo(
        serialNumber: String,
        doorPositionSensorMetricsEventType: DoorPositionSensorMetricsEventType,
        info: String?
    ) {
        val payload = MobileMetrics().json()
        payload.addProperty("event", doorPositionSensorMetricsEventType.name)

        val eventData = JsonObject().apply {
            addProperty("serialNumber", serialNumber)
            // As in logError, a null info leaves out the "info" key.
            info?.let { addProperty("info", it) }
        }

        payload.add("eventData", eventData)

        WorkRequestSubmitter.submit(payload)
    }
}
