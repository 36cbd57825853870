/*
 * Builds the camera-selection screen for an integration flow from view-model state. It collects
 * the editing flag and the create and update results as Compose state, so the screen recomposes
 * when they change. It finds the integration already linked to the lock to preselect its cameras,
 * and picks single or multi select from the action type. The success navigator, confirm handler
 * and failure reset are built again on each composition. All of them share the same view model and
 * nav controller.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class SelectCamerasRoute(
    private val viewModel: SharedUseCasesViewModel,
    private val includeDoorbellCameras: Boolean,
    private val onBack: () -> Unit,
    private val integrationState: State<List<IntegrationsDto>>,
    private val navController: NavHostController
    ) {

    @Composable
    fun renderSelectCameras(scope: AnimatedVisibilityScope, nBE: NavBackStackEntry) {
        val isEditing = viewModel.isEditing.collectAsState()
        val eventType = viewModel.eventType?.name.orEmpty()
        val createIntegrationsResult = viewModel.createIntegrationsViewState.collectAsState()
        val updateIntegrationsMessage = viewModel.updateIntegrationViewState.collectAsState()
        // The event name is parsed back into IntegrationEventType. A missing event type becomes an
        // empty name that matches no constant, so the catch treats missing or unknown events as
        // not needing a user-selection step.
        val requiresUserSelection = try {
            IntegrationEventType.valueOf(eventType).acceptsUserParam()
        } catch (e: IllegalArgumentException) {
            false
        }
        // First the integration already attached to the lock is found in the full list. Then its
        // cameras are looked up among the filtered cameras to seed the preselection.
        val connectedIntegration = viewModel.getConnectedIntegrationId(
            allIntegrations = integrationState.value,
            primaryDeviceId = viewModel.lockId
        )
        val connectedCamera = viewModel.getIntegration(
            integrationId = connectedIntegration,
            allIntegrations = integrationState.value
        )
        val cameras = viewModel.getCameras(
            outdoorOnly = !includeDoorbellCameras
        )
        val connectedCameras = viewModel.getConnectedCameras(integration = connectedCamera, allCameras = cameras)

        val actionType = viewModel.actionType
        // A null action type counts as a multi-select action.
        val isSingleCameraAction =  actionType?.isSingleCameraAction()?: false
        val instructionsText = viewModel.getResourceIdForInstructionsText()
        // If users must be picked next, the button reads continue; otherwise it reads connect.
        val buttonTextResId: Int = if (requiresUserSelection) {
            R.string.continue_string
        } else {
            R.string.connect
        }

        // allCameras is fetched again with the same outdoor filter as cameras. A null camera id
        // becomes an empty string in the preselection. The result shown is the update state while
        // editing and the create state otherwise.
        SelectCamerasScreen(
            isMultiSelect = !isSingleCameraAction,
            instructions = instructionsText,
            buttonText = buttonTextResId,
            onBackPressed = onBack,
            onSuccess = ConnectedDevicesNavigator(
                viewModel = viewModel,
                navController = navController,
                isEditingState = isEditing,
                resultState = createIntegrationsResult
            ),
            onConfirmButton = CameraSelectionHandler(
                isNewFlow = requiresUserSelection,
                viewModel = viewModel,
                navController = navController
            ),
            allCameras = viewModel.getCameras(outdoorOnly = !includeDoorbellCameras),
            selectedCameras = connectedCameras.map { it.id ?: "" },
            result = if (isEditing.value) updateIntegrationsMessage.value else createIntegrationsResult.value,
            onFailure = ResetIntegrationStateAction(
                viewModel = viewModel,
            )
        )
    }
}
