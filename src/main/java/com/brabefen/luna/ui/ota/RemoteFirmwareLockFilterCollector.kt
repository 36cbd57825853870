/*
 * Forwards only locks whose remote firmware update flag is set and drops the rest; the remote
 * firmware update flow uses it.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.Lock

import kotlinx.coroutines.flow.FlowCollector

class RemoteFirmwareLockFilterCollector(private val collector: FlowCollector<Lock>) : FlowCollector<Lock> {
    override suspend fun emit(value: Lock) {
        if (value.isSupportsRemoteFirmwareUpdate) {
            collector.emit(value)
        }
    }
}
