/*
 * A cold flow that, on each collect, runs the source through the owner filter, so only the current
 * user's locks are kept.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.Lock

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OwnerLockFlow(private val source: Flow<Lock>) : Flow<Lock> {
    override suspend fun collect(collector: FlowCollector<Lock>) {
        source.collect(OwnerLockFilterCollector(collector))
    }

}
