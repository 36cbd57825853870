/*
 * Maps a flow of FavoritesCardData to a flow of camera lists by collecting the source through
 * PubnubCameraMapCollector, once per collect call.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.model.doorbell.Doorbell
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PubnubCameraMapFlow(private val source: Flow<FavoritesCardData>) : Flow<List<Doorbell>> {
    override suspend fun collect(collector: FlowCollector<List<Doorbell>>) {
        source.collect(PubnubCameraMapCollector(collector))
    }
}
