package com.brabefen.luna.ui.common.dashboard

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Listens for house updates while the dashboard's view is resumed; listening is cancelled on pause
 * and started again on resume, as in DashboardFragment.
 */
class LifecycleCollector(
    private val fragment: DashboardFragment,
    private val viewModel: StatusDashboardViewModel
) {
    suspend fun run() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.listenForHouseUpdates()
        }
    }
}
