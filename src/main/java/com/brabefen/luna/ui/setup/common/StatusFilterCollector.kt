/*
 * Passes a JsonObject downstream only if its "status" string is one of the given statuses.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

class StatusFilterCollector(
    private val collector: FlowCollector<JsonObject>,
    private val statuses: Array<String>
) : FlowCollector<JsonObject> {
    override suspend fun emit(value: JsonObject) {
        // A missing status yields null, which is still logged but never matches the non-null
        // entries in statuses.
        with(value.get("status")?.asString) {
            DeviceOnlineHelper.logger.info("camera pubnub msg of status: $this")
            if (statuses.contains(this)) {
                collector.emit(value)
            }
        }
    }
}
