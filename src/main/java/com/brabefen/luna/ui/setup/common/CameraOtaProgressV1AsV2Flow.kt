/*
 * Adapts a flow of integer percentages into OTA Progress statuses, wrapping each collection's
 * downstream collector in CameraOtaProgressV1AsV2Collector.
 */
package com.brabefen.luna.ui.setup.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CameraOtaProgressV1AsV2Flow(
    private val source: Flow<Int>
) : Flow<DeviceOnlineHelper.OtaStatus.Progress> {
    override suspend fun collect(collector: FlowCollector<DeviceOnlineHelper.OtaStatus.Progress>) {
        source.collect(CameraOtaProgressV1AsV2Collector(collector))
    }
}
