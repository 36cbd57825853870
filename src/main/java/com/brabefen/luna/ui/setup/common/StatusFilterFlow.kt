/*
 * Each collect wraps the downstream collector in a StatusFilterCollector and collects the source
 * through it, so only messages with a listed status pass.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatusFilterFlow(
    private val source: Flow<JsonObject>,
    private val statuses: Array<String>
) : Flow<JsonObject> {
    override suspend fun collect(collector: FlowCollector<JsonObject>) {
        source.collect(StatusFilterCollector(collector, statuses))
    }
}
