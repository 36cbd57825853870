/*
 * Each collect wraps the downstream collector in a CameraOtaProgressCollector and routes every
 * source JSON message through it.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CameraOtaProgressFilterFlow(
    private val source: Flow<JsonObject>
) : Flow<JsonObject> {
    override suspend fun collect(collector: FlowCollector<JsonObject>) {
        source.collect(CameraOtaProgressCollector(collector))
    }
}
