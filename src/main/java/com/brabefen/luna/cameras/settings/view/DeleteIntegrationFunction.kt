/*
 * Wraps the shared model's integration delete behind an execute method that passes both IDs
 * through unchanged and in order.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Delete integration with given integration ID
 */
class DeleteIntegrationFunction(private val model: SharedUseCasesViewModel) {
    fun execute(integrationId: String, houseId: String) {
        model.deleteIntegration(integrationId, houseId)
    }
}
