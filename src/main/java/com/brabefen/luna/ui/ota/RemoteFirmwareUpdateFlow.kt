package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.Lock

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the locks that support remote firmware updates.
 */
class RemoteFirmwareUpdateFlow(private val source: Flow<Lock>) : Flow<Lock> {
    /**
     * Each collect starts a new collection of the source and filters values as they arrive.
     */
    override suspend fun collect(collector: FlowCollector<Lock>) {
        source.collect(RemoteFirmwareLockFilterCollector(collector))
    }

}
