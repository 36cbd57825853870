/*
 * Builds the composable that shows which cameras and house users are connected to one integration.
 * It takes the integration id from the back-stack entry or, failing that, matches the view model's
 * lock, event and action against the integrations list. It then asks the view model for the
 * integration and derives the connected cameras and users, and passes them to
 * ConnectedDevicesScreen. The resolved integration is pushed into the view model, and editing is
 * switched off when this content enters composition.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class ConnectedDevicesContent(
    private val model: SharedUseCasesViewModel,
    private val showAllCameras: Boolean,
    private val titleResId: Int,
    private val onBack: () -> Unit,
    private val integrationsState: State<List<IntegrationsDto>>,
    private val resultState: State<ViewModelResult<IntegrationsDto>?>,
    private val navController: NavHostController
) {
    @Composable
    fun Content(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // Read integrationId from the navigation argument; otherwise fall back
        // to searching by lockId/eventType/actionType.
        val integrationId = entry.arguments?.getString("INTEGRATION_ID") ?: run {
            // find returns the first integration matching all three fields, so with duplicates the
            // earliest in the list wins; with no match the id is null.
            integrationsState.value.find { integration ->
                integration.event.lockId == model.lockId &&
                        integration.event.type == model.eventType?.name &&
                        integration.action.type == model.actionType?.name
            }?.id
        }

        val integration = model.getIntegration(integrationId, integrationsState.value)
        val cameras = model.getCameras(showAllCameras)

        // Collecting as state makes this content recompose whenever the house user list emits, so
        // connectedUsers is recomputed from the latest users.
        val users = model.allHouseUsers.collectAsState().value

        val connectedCameras: List<Doorbell> =
            model.getConnectedCameras(integration, cameras)

        val connectedUsers = model.getConnectedUsers(integration, users)

        // Keyed on integration, so currentIntegration is rewritten only when the resolved
        // integration changes, not on every recomposition.
        LaunchedEffect(integration) {
            model.currentIntegration = integration
        }

        // Keyed on Unit, so editing is switched off once when this content first enters
        // composition, not on each recomposition.
        LaunchedEffect(Unit) {
            model.setIsEditing(false)
        }

        // onEdit clears old create and update results before entering edit mode, so the selection
        // screen starts fresh.
        ConnectedDevicesScreen(
            viewModel = model,
            disconnectDevicesInstructions = stringResource(model.getResourceIdForDisconnectDevices(model.getResourceIdForInstructionsText())),
            disconnectDevicesDialogContent = stringResource(model.getDisconnectDevicesDialogContentStringResourceId()),
            color = titleResId,
            bannerVisible = resultState.value is ViewModelResult.Success,
            onBackPressed = onBack,
            onEdit = {
                model.resetCreateIntegrationsViewState()
                model.resetUpdateIntegrationsViewState()
                model.setIsEditing(true)
                navController.navigate("ROUTE_SELECT_CAMERAS")
            },
            onSuccessfulDisconnect = onBack,
            connectedDevices = connectedCameras,
            deviceId = model.lockId,
            connectedUsers = connectedUsers
        )
    }
}
