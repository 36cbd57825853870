package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.Lock

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each string from the source into a lock loaded from the database (null when none is
 * stored), keeping order.
 */
class LockFromDbFlow(
    private val source: Flow<String>,
    private val model: LockFirmwareUpdateViewModel
) : Flow<Lock?> {
    override suspend fun collect(collector: FlowCollector<Lock?>) {
        source.collect(LockFromDbMapCollector(collector, model))
    }

}
