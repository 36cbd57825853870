/*
 * Translates each JSON message into an OTA status taken from data.status, emitting exactly one
 * value per message: null when the status is absent or unrecognised.
 */
package com.brabefen.luna.ui.setup.common

import com.brabefen.luna.utils.getAsJsonObjectOrNull
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

class CameraOtaProgressV2Collector(
    private val collector: FlowCollector<DeviceOnlineHelper.OtaStatus?>
) : FlowCollector<JsonObject> {
    override suspend fun emit(value: JsonObject) {
        var progress: DeviceOnlineHelper.OtaStatus? = null
        val data = value.getAsJsonObjectOrNull("data")
        // Only the nested data object is read; a top-level status is ignored, so a message without
        // data maps to null.
        when (data?.get("status")?.asString) {
            "onboarding" -> progress = DeviceOnlineHelper.OtaStatus.Onboarding
            "ota_update_starting" -> progress = DeviceOnlineHelper.OtaStatus.Starting
            "ota_update_progress" -> {
                // This branch runs only when data is non-null, so the assertion holds; for
                // example, a data.progress of 75 becomes Progress(75).
                val percent = data!!.get("progress").asInt
                DeviceOnlineHelper.logger.debug("statusReport OTA_PROGRESS, $percent")
                progress = DeviceOnlineHelper.OtaStatus.Progress(percent)
            }
            "ota_update_success" -> progress = DeviceOnlineHelper.OtaStatus.Success
            "ota_update_failed" -> progress = DeviceOnlineHelper.OtaStatus.Failed
        }
        collector.emit(progress)
    }
}
