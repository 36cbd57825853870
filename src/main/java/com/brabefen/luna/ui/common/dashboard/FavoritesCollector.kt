/*
 * Reloads dashboard data, then collects favorites, only if the state reads true when run is
 * called.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.runtime.State

class FavoritesCollector(private val fragment: DashboardFragment, private val state: State<Boolean>) {

    suspend fun run() {
        if (state.value) {
            fragment.statusViewModel.getDashboardData()
            fragment.statusViewModel.collectFavorites()
        }
    }
}
