/*
 * Wraps a downstream collector so each emitted favorites list is forwarded as a new list sorted by
 * position; sortedWith is stable, so ties keep their order.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.ui.common.dashboard.data.Favorite
import kotlinx.coroutines.flow.FlowCollector

class FavoritesSortedCollector(private val collector: FlowCollector<List<Favorite>>) : FlowCollector<List<Favorite>> {
    override suspend fun emit(value: List<Favorite>) {
        val sorted = value.sortedWith(FavoritesPositionComparator)
        collector.emit(sorted)
    }
}
