/*
 * Each collect wraps the downstream collector in a PubnubFilterCollector with the same predicate
 * and collects the source through it, so only passing objects arrive.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PubnubFilterFlow(
    private val source: Flow<JsonObject>,
    private val predicate: (JsonObject) -> Boolean
) : Flow<JsonObject> {
    override suspend fun collect(collector: FlowCollector<JsonObject>) {
        source.collect(PubnubFilterCollector(collector, predicate))
    }
}
