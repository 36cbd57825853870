package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class CreateIntegrationsWithAreasAction(private val viewModel: SharedUseCasesViewModel) {
    fun createIntegrationWithAreas(areas: List<String>) {
        // Everything except areas comes from view-model state: the lock raises the event and the
        // alarm takes the action. An empty areas list is passed through unchanged.
        viewModel.createIntegrations(
            event = viewModel.eventType,
            action = viewModel.actionType,
            houseId = viewModel.houseId,
            eventDeviceId = viewModel.lockId,
            actionDeviceId = viewModel.alarmId,
            areaIds = areas,
            armState = viewModel.armState
        )

    }
}
