/*
 * Filters an upstream flow of JSON messages. Collecting it wraps the downstream collector in
 * AlarmEventCollector, which forwards a message only when BrabeFenUtils.jsonHas accepts its
 * "status" key against the given statuses.
 */
package com.brabefen.luna.ui.setup.common

import com.brabefen.luna.utils.BrabeFenUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlarmEventFlow(
        private val pubnubFlow: Flow<JsonObject>,
        private val statuses: List<String>
) : Flow<JsonObject> {
    override suspend fun collect(collector: FlowCollector<JsonObject>) {
        pubnubFlow.collect(AlarmEventCollector(collector, statuses))
    }
}

private class AlarmEventCollector<T>(
        private val collector: FlowCollector<T>,
        private val statuses: List<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast cannot fail here, because the upstream flow yields JsonObject.
        if (BrabeFenUtils.jsonHas(value as JsonObject, "status", statuses)) {
            collector.emit(value)
        }
    }
}
