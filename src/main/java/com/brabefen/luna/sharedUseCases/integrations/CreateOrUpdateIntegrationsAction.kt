/*
 * Decides whether to edit the current integration or create a new one for the lock event, using
 * the armed flag read through LockIntegrationSelectUsersContent. Either way, it sends the given
 * user ids along with the cameras already selected in the view model.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.State

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class CreateOrUpdateIntegrationsAction(
    private val viewModel: SharedUseCasesViewModel,
    private val armed: State<Boolean>
) {
    fun createOrUpdateIntegration(users: List<String>) {
        if (LockIntegrationSelectUsersContent.readBoolean(armed)) {
            viewModel.updateIntegration(
                oldIntegration = viewModel.currentIntegration,
                houseId = viewModel.houseId,
                cameraIds = viewModel.selectedCameraIds,
                userIds = users
            )
        } else {
            // The create path sends the event, action, house, lock and cameras from view-model
            // state. Unlike the areas action, it sends no area ids or arm state.
            viewModel.createIntegrations(
                event = viewModel.eventType,
                action = viewModel.actionType,
                houseId = viewModel.houseId,
                eventDeviceId = viewModel.lockId,
                selectedCameras = viewModel.selectedCameraIds,
                selectedUsers = users
            )
        }
    }
}
