/*
 * Passes the disconnected flag to IntegrationsEventBus; invoke suspends, so it must be called from
 * a coroutine.
 */
package com.brabefen.luna.sharedUseCases.integrations.viewModel

import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus

class SetDisconnectedIntegrationLambda(
    private val disconnected: Boolean
) {
    suspend fun invoke() {
        IntegrationsEventBus.setDisconnectedIntegration(disconnected)
    }
}
