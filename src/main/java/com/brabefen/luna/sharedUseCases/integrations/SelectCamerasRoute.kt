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
        // valueOf throws IllegalArgumentException for any name that is not an IntegrationEventType
        // constant, including the empty string left by a null eventType. The catch treats that as
        // needing no user selection.
        val requiresUserSelection = try {
            IntegrationEventType.valueOf(eventType).acceptsUserParam()
        } catch (e: IllegalArgumentException) {
            false
        }
        // Read from integrationState.value on every recomposition, so the preselected cameras
        // follow the latest integration list for this lock.
        val connectedIntegration = viewModel.getConnectedIntegrationId(
            connectedIntegrations = integrationState.value,
            lockId = viewModel.lockId
        )
        val connectedCamera = viewModel.getIntegration(
            connectedIntegrationId = connectedIntegration,
            connectedIntegrations = integrationState.value
        )
        val cameras = viewModel.getCameras(
            includeDoorbellCameras = includeDoorbellCameras
        )
        // Cameras of the lock's connected integration become the initial selection shown by the
        // screen.
        val connectedCameras = viewModel.getConnectedCameras(connectedIntegration = connectedCamera, cameras = cameras)

        val actionType = viewModel.actionType
        // A null actionType counts as a multi-camera action.
        val isSingleCameraAction =  actionType?.isSingleCameraAction()?: false
        val instructionsText = viewModel.resourceIdForInstructionsText
        // The button reads Continue when a user-selection step follows, and Connect when this step
        // finishes the flow.
        val buttonTextResId: Int = if (requiresUserSelection) {
            R.string.continue_string
        } else {
            R.string.connect
        }

        // When editing, the screen sees the update result instead of the create result. Cameras
        // with a null ID are passed as empty strings.
        SelectCamerasScreen(
            singleSelection = isSingleCameraAction,
            selectOptionsText = instructionsText,
            buttonTextRes = buttonTextResId,
            onBack = onBack,
            onCamerasSelected = ConnectedDevicesNavigator(
                viewModel = viewModel,
                navController = navController,
                isEditing = isEditing,
                createIntegrationsResult = createIntegrationsResult
            )::navigateToConnectedDevices,
            onManualCameraAdded = CameraSelectionHandler(
                requiresUserSelection = requiresUserSelection,
                viewModel = viewModel,
                navController = navController
            )::handleCameraSelection,
            cameras = viewModel.getCameras(includeDoorbellCameras = includeDoorbellCameras),
            selectedCameras = connectedCameras.map { it.id ?: "" },
            createIntegrationsResult = if (isEditing.value) updateIntegrationsMessage.value else createIntegrationsResult.value,
            resetCreateIntegrationsState = ResetIntegrationStateAction(
                viewModel = viewModel,
            )::resetCreateIntegrationsState
        )
    }
}
