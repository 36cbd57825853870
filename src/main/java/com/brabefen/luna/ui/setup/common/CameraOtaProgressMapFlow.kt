/*
 * Exposes a JSON message flow as nullable OTA percentages, attaching a fresh
 * CameraOtaProgressMapCollector to the source on each collect.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CameraOtaProgressMapFlow(
    private val source: Flow<JsonObject>
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect(CameraOtaProgressMapCollector(collector))
    }
}
