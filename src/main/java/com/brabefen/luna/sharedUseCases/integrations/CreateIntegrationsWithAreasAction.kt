package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class CreateIntegrationsWithAreasAction(private val viewModel: SharedUseCasesViewModel) {
    fun createIntegrationWithAreas(areas: List<String>) {
        // Everything except areas comes from view-model state. isAreaAdded is always false on this
        // path, and an empty areas list is passed through unchanged.
        viewModel.createIntegrations(
            eventType = viewModel.eventType,
            actionType = viewModel.actionType,
            houseId = viewModel.houseId,
            lockId = viewModel.lockId,
            alarmId = viewModel.alarmId,
            areas = areas,
            isArmState = viewModel.armState,
            isAreaAdded = false
        )

    }
}
