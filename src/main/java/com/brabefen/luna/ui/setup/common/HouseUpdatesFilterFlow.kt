/*
 * Filters a JSON message flow by attaching a HouseUpdatesFilterCollector on each collect, so
 * downstream sees only the messages that collector forwards.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HouseUpdatesFilterFlow(
    private val source: Flow<JsonObject>
) : Flow<JsonObject> {
    override suspend fun collect(collector: FlowCollector<JsonObject>) {
        source.collect(HouseUpdatesFilterCollector(collector))
    }
}
