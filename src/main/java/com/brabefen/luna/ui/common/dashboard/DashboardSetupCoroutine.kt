/*
 * Starts the dashboard's background work for a fragment's view. It always launches a lifecycle
 * collector. When the house has alarms, it collects arming events from the first owned alarm hub.
 * When it has doorbells, it logs camera updates and reloads data once the network is connected.
 * The RESUMED blocks restart on each resume and stop on pause.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DashboardSetupCoroutine(private val fragment: DashboardFragment) {

    suspend fun run() {
        val viewModel = fragment.statusViewModel

        fragment.viewLifecycleOwner.lifecycleScope.launch {
            LifecycleCollector(fragment, viewModel).run()
        }

        if (fragment.currentHouse.hasAlarms()) {
            // Only the first owned hub is observed; a null or empty hub list starts nothing.
            fragment.currentHouse.ownedAlarmHubs()?.firstOrNull()?.let { hub ->
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        ArmingEventsCollector(viewModel, hub).run()
                    }
                }
            }
        }

        if (fragment.currentHouse.hasDoorbells()) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.listenForPubnubCameraUpdates().collect { camera ->
                        DashboardFragment.LOG.debug("camera was updated: ${camera.name}")
                    }
                }
            }

            // This call is not launched, so it suspends run() until the view lifecycle is
            // destroyed.
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Wait until the network reports a connection before reloading
                fragment.networkConnectionListener.isConnected().first { it }
                fragment.statusViewModel.getDashboardData()
            }
        }
    }
}
