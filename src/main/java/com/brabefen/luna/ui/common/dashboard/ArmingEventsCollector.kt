package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.alarms.model.AlarmHub

/**
 * Listens for the arming events of one alarm hub; the caller decides in which lifecycle state it
 * runs.
 */
class ArmingEventsCollector(
    private val viewModel: StatusDashboardViewModel,
    private val hub: AlarmHub
) {
    suspend fun run() {
        viewModel.listenForArmingEvents(hub)
    }
}
