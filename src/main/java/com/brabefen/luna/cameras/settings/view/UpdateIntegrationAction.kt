/*
 * Sends an integration update with new area IDs through the shared model.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Update integration with new areas
 */
class UpdateIntegrationAction(private val model: SharedUseCasesViewModel) {
    fun update(oldIntegration: IntegrationsDto, areas: List<String>) {
        // The house ID comes from the model at each call, not from the caller.
        val houseId = model.houseId
        model.updateIntegration(oldIntegration, houseId, areaIds = areas)
    }
}
