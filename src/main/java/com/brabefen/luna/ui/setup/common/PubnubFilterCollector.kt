/*
 * Collector that passes a JsonObject downstream only when the predicate returns true; objects that
 * fail it are dropped without notice.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

class PubnubFilterCollector(
    private val collector: FlowCollector<JsonObject>,
    private val predicate: (JsonObject) -> Boolean
) : FlowCollector<JsonObject> {
    override suspend fun emit(value: JsonObject) {
        if (predicate(value)) collector.emit(value)
    }
}
