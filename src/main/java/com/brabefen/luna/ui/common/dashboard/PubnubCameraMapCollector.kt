/*
 * Forwards only the cameras list from each FavoritesCardData to the wrapped collector; the rest of
 * the card data is dropped.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.model.doorbell.Doorbell
import kotlinx.coroutines.flow.FlowCollector

class PubnubCameraMapCollector(private val collector: FlowCollector<List<Doorbell>>) : FlowCollector<FavoritesCardData> {
    override suspend fun emit(value: FavoritesCardData) {
        collector.emit(value.cameras)
    }
}
