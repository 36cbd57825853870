/*
 * Maps each device JSON message to an OTA percentage or null, one output per input. It reads a
 * direct progress message first, then one nested in a doorbell status report.
 */
package com.brabefen.luna.ui.setup.common

import com.brabefen.luna.utils.getAsJsonObjectOrNull
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

class CameraOtaProgressMapCollector<T>(
    private val collector: FlowCollector<T?>
) : FlowCollector<JsonObject> {
    override suspend fun emit(value: JsonObject) {
        var progress: Int? = null
        // A missing "status" key, or any status other than the two below, leaves progress null and
        // emits null.
        val status = value.get("status")?.asString
        when (status) {
            "ota_update_progress" -> {
                // progress is read from "data" first, then from the top level
                var data = value.getAsJsonObjectOrNull("data")
                val dataProgress = data?.get("progress")
                if (dataProgress != null) {
                    progress = dataProgress.asInt
                } else {
                    val topProgress = value.get("progress")
                    // The isJsonNull check makes an explicit top-level JSON null count as no
                    // progress instead of being read as a number.
                    if (topProgress != null && !topProgress.isJsonNull) {
                        progress = topProgress.asInt
                    }
                }
                DeviceOnlineHelper.logger.debug("OTA_PROGRESS, $progress")
            }

            "doorbell_status_report" -> {
                val data = value.getAsJsonObjectOrNull("data")
                val dataStatus = data?.get("status")?.asString
                if (dataStatus == "ota_update_progress") {
                    // Progress appears only inside data, and data.status must equal
                    // ota_update_progress, so
                    // {"status":"doorbell_status_report","data":{"status":"ota_update_progress","progress":40}}
                    // emits 40; any other inner status emits null.
                    progress = data!!.get("progress").asInt
                    DeviceOnlineHelper.logger.debug("statusReport OTA_PROGRESS, $progress")
                }
            }
        }
        // every message is mapped, null when it carries no progress
        collector.emit(progress as T?)
    }
}
