package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class DeleteIntegrationRef(private val model: SharedUseCasesViewModel) : (String, String) -> Unit {

    /**
     * Positional order matters: first is the lock uuid, second the device uuid, as
     * deleteIntegration expects.
     */
    override fun invoke(p1: String, p2: String) {
        deleteIntegration(p1, p2)
    }

    private fun deleteIntegration(lockUuid: String, deviceUuid: String) {
        model.deleteIntegration(lockUuid, deviceUuid)
    }
}
