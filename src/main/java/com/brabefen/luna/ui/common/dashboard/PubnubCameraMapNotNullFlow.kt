/*
 * Turns a nullable doorbell flow into a non-null one by collecting the source through
 * PubnubCameraMapNotNullCollector, passing the view model so each camera gets updated.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.model.doorbell.Doorbell
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PubnubCameraMapNotNullFlow(
    private val source: Flow<Doorbell?>,
    private val model: StatusDashboardViewModel
) : Flow<Doorbell> {
    override suspend fun collect(collector: FlowCollector<Doorbell>) {
        source.collect(PubnubCameraMapNotNullCollector(collector, model))
    }
}
