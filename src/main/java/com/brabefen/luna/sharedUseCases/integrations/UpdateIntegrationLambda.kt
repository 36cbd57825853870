/*
 * Adapts the view model's integration update into a callback that takes the current integration
 * and the chosen area ids.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class UpdateIntegrationLambda(private val model: SharedUseCasesViewModel) : (IntegrationsDto, List<String>) -> Unit {

    override fun invoke(oldIntegration: IntegrationsDto, areas: List<String>) {
        updateIntegration(oldIntegration, areas)
    }

    private fun updateIntegration(oldIntegration: IntegrationsDto, areas: List<String>) {
        // The house id is read from the model on each call, not fixed when this object is built.
        model.updateIntegration(
            oldIntegration = oldIntegration,
            houseId = model.houseId,
            areaIds = areas
        )
    }
}
