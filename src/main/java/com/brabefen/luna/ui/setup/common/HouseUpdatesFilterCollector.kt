/*
 * Forwards a message only when BrabeFenUtils.jsonHas(value, "updated", true) returns true and
 * drops all others.
 */
package com.brabefen.luna.ui.setup.common

import com.brabefen.luna.utils.BrabeFenUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

class HouseUpdatesFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast requires every value to be a JsonObject, even though T is generic.
        if (BrabeFenUtils.jsonHas(value as JsonObject, "updated", true)) {
            collector.emit(value)
        }
    }
}
