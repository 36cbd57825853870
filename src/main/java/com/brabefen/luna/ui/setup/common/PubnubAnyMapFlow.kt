/*
 * Flow that turns each JsonObject from the source into true, collecting the source through a new
 * PubnubAnyMapCollector on every collect.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PubnubAnyMapFlow(
    private val source: Flow<JsonObject>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(PubnubAnyMapCollector(collector))
    }
}
