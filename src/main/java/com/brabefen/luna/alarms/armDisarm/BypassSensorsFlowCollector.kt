/*
 * Shows the bypass sensors fragment for each emitted event; collectLatest cancels a still-running
 * earlier handler.
 */
package com.brabefen.luna.alarms.armDisarm

import kotlinx.coroutines.flow.collectLatest

suspend fun collectBypassSensorsFlow(fragment: AlarmDashboardFragment) {
    fragment.dashboardViewModel.bypassSensorsFlow.collectLatest { event ->
        fragment.showBypassSensorsFragment(event)
    }
}
