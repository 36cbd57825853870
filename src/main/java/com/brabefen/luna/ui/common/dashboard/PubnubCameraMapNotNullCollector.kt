package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.model.doorbell.Doorbell
import kotlinx.coroutines.flow.FlowCollector

class PubnubCameraMapNotNullCollector(
    private val collector: FlowCollector<Doorbell>,
    private val model: StatusDashboardViewModel
) : FlowCollector<Doorbell?> {
    /**
     * updateCamera runs for every value, null included, before filtering.
     */
    override suspend fun emit(value: Doorbell?) {
        model.updateCamera(value)
        if (value != null) collector.emit(value)
    }
}
