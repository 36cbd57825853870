/*
 * Exposes the view model's integration delete as a (String, String) -> Unit callback, taking the
 * lock UUID first and the device UUID second.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class DeleteIntegrationRef(private val model: SharedUseCasesViewModel) : (String, String) -> Unit {

    override fun invoke(lockUuid: String, deviceUuid: String) {
        deleteIntegration(lockUuid, deviceUuid)
    }

    private fun deleteIntegration(lockUuid: String, deviceUuid: String) {
        model.deleteIntegration(lockUuid, deviceUuid)
    }
}
