/*
 * Flow that collects its source through FavoritesSortedCollector, so each list a collector
 * receives is ordered by position; each collect call collects the source again.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.ui.common.dashboard.data.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoritesSortedFlow(private val source: Flow<List<Favorite>>) : Flow<List<Favorite>> {
    override suspend fun collect(collector: FlowCollector<List<Favorite>>) {
        source.collect(FavoritesSortedCollector(collector))
    }
}
