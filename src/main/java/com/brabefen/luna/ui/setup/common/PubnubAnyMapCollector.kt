/*
 * Collector that emits the Boolean true downstream for every JsonObject it receives, discarding
 * the object itself.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

class PubnubAnyMapCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<JsonObject> {
    override suspend fun emit(value: JsonObject) {
        collector.emit(true)
    }
}
