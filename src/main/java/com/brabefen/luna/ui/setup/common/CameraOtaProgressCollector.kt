/*
 * Collector that logs each JSON message's "status". It forwards only OTA progress and doorbell
 * status report messages to the wrapped collector.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

class CameraOtaProgressCollector<T>(
        private val collector: FlowCollector<JsonObject>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        val json = value as JsonObject
        // A missing "status" key gives null, which matches neither value, so the message is
        // dropped.
        val status = json.get("status")?.asString
        DeviceOnlineHelper.logger.info("camera pubnub msg of status: $status")

        if (status == "ota_update_progress" || status == "doorbell_status_report") {
            collector.emit(json)
        }
    }
}
