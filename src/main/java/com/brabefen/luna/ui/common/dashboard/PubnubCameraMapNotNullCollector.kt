package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.model.doorbell.Doorbell
import kotlinx.coroutines.flow.FlowCollector

class PubnubCameraMapNotNullCollector(
    private val collector: FlowCollector<Doorbell>,
    private val model: StatusDashboardViewModel
) : FlowCollector<Doorbell?> {
    /**
     * updateCamera runs for each non-null value before it is passed on; nulls are dropped.
     */
    override suspend fun emit(value: Doorbell?) {
        if (value != null) {
            model.updateCamera(value)
            collector.emit(value)
        }
    }
}
