/*
 * Exposes a JSON message flow as nullable OTA statuses, wrapping each downstream collector in
 * CameraOtaProgressV2Collector so that every source message yields a status or null.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CameraOtaProgressV2Flow(
    private val source: Flow<JsonObject>
) : Flow<DeviceOnlineHelper.OtaStatus?> {
    override suspend fun collect(collector: FlowCollector<DeviceOnlineHelper.OtaStatus?>) {
        source.collect(CameraOtaProgressV2Collector(collector))
    }
}
