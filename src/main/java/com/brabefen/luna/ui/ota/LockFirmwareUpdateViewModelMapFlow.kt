/*
 * Wraps an untyped flow so that collecting it sends every upstream value through
 * LockFirmwareUpdateViewModelMapCollector, which yields the firmware lists that still need
 * attention.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.lock.firmware.FirmwareUpdateInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LockFirmwareUpdateViewModelMapFlow(
    private val flow: Flow<Any?>,
) : Flow<List<FirmwareUpdateInfo>?> {
    override suspend fun collect(collector: FlowCollector<List<FirmwareUpdateInfo>?>) {
        flow.collect(LockFirmwareUpdateViewModelMapCollector<Any?>(collector))
    }
}
