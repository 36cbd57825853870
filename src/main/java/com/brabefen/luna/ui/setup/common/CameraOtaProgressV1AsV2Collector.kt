/*
 * Wraps each incoming number in an OTA Progress status; toInt truncates fractions, and any
 * non-Number value fails the cast.
 */
package com.brabefen.luna.ui.setup.common

import kotlinx.coroutines.flow.FlowCollector

class CameraOtaProgressV1AsV2Collector<T>(
    private val collector: FlowCollector<DeviceOnlineHelper.OtaStatus.Progress>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(DeviceOnlineHelper.OtaStatus.Progress((value as Number).toInt()))
    }
}
