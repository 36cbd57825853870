package com.brabefen.luna.sharedUseCases.integrations

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.brabefen.luna.R
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.utils.viewmodel.ViewModelResult

@Composable
fun SharedUseCasesNavHost(
    viewModel: SharedUseCasesViewModel,
    @DrawableRes iconResId: Int,
    @StringRes deviceTypeResId: Int,
    @StringRes titleResId: Int,
    startAtConnectedDevices: Boolean,
    finishActivity: () -> Unit
) {
    // Every emission re-runs the integration lookups in each destination.
    val allIntegrations by IntegrationsEventBus.events.collectAsState()
    val navController = rememberNavController()

    val createIntegrationsViewState by viewModel.createIntegrationsViewState.collectAsState()
    // Computed once per composition of the host; a later change to actionType is not picked up.
    val isSingleCameraAction by remember {
        mutableStateOf(viewModel.actionType?.let { it.isSingleCameraAction() } ?: false)
    }

    // This literal becomes the INTEGRATION_ID argument value, so the fallback lookup on the
    // connected devices screen runs only when the argument is absent.
    val initialRoute = if (startAtConnectedDevices) {
        "ROUTE_CONNECTED_DEVICES/INTEGRATION_ID"
    } else {
        "ROUTE_SELECT_CAMERAS"
    }
    NavHost(
        navController = navController,
        startDestination = initialRoute
    ) {
        defaultTransitionComposable(route = "ROUTE_SELECT_CAMERAS") {
            val isEditing by viewModel.isEditing.collectAsState()
            val createIntegrationViewState by viewModel.createIntegrationsViewState.collectAsState()
            val updateIntegrationViewState by viewModel.updateIntegrationViewState.collectAsState()
            // An unknown or missing event type means no user selection step
            val showUserForActionType = try {
                val eventType = IntegrationEventType.valueOf(viewModel.eventType?.name ?: "")
                eventType.acceptsUserParam()
            } catch (e: IllegalArgumentException) {
                false
            }
            val existingIntegrationId = viewModel.getConnectedIntegrationId(
                allIntegrations,
                viewModel.alarmId,
                viewModel.deviceId
            )
            val existingIntegration =
                viewModel.getIntegration(existingIntegrationId, allIntegrations)
            val userCameras = viewModel.getCameras()
            val connectedCameras = viewModel.getConnectedCameras(existingIntegration, userCameras)
            SelectCamerasScreen(
                isSingleCameraSelectionActionType = isSingleCameraAction,
                deviceTypeResId = deviceTypeResId,
                onBackClicked = {
                    if (viewModel.isEditing.value) {
                        viewModel.setIsEditing(false)
                        navController.popBackStack()
                    } else {
                        finishActivity()
                    }
                },
                onCancelClicked = {
                    val existingIntegrationId = if (isEditing) {
                        viewModel.currentIntegration?.id
                    } else {
                        val result = (createIntegrationViewState as? ViewModelResult.Success)?.value
                        result?.id ?: ""
                    }
                    val route = "ROUTE_CONNECTED_DEVICES"
                    navController.navigate(route = "$route/$existingIntegrationId")
                },
                onSelectCamerasClicked = {
                    if (showUserForActionType) {
                        // integrations to be created AFTER adding users
                        viewModel.setSelectedCameraIds(it)
                        navController.navigate(route = "ROUTE_SELECT_USERS")
                    } else {
                        // With no user step, cameras alone are enough to create or update the
                        // integration here.
                        viewModel.createOrUpdateIntegration(cameraIds = it)
                    }
                },
                cameras = viewModel.getCameras(),
                selectedCameras = connectedCameras.map { it.id ?: "" },
                viewState = if (isEditing) updateIntegrationViewState else createIntegrationViewState,
                resetViewStates = {
                    viewModel.resetCreateIntegrationsViewState()
                    viewModel.resetUpdateIntegrationsViewState()
                }
            )
        }

        defaultTransitionComposable(route = "ROUTE_SELECT_USERS") {
            val isEditing by viewModel.isEditing.collectAsState()
            val users by viewModel.allHouseUsers.collectAsState()
            val createIntegrationViewState by viewModel.createIntegrationsViewState.collectAsState()
            val updateIntegrationViewState by viewModel.updateIntegrationViewState.collectAsState()
            // Looked up by alarm only, whereas the camera screen also passes deviceId, so the two
            // screens can resolve different integrations.
            val existingIntegrationId = viewModel.getConnectedIntegrationId(
                allIntegrations,
                viewModel.alarmId
            )
            val existingIntegration =
                viewModel.getIntegration(existingIntegrationId, allIntegrations)
            // Users already on the existing integration are shown preselected.
            val connectedUsers = viewModel.getConnectedUsers(existingIntegration, users)
            SelectUsersScreen(
                instruction = stringResource(R.string.select_users_instructions),
                onBackClicked = navController::popBackStack,
                onCancelClicked = finishActivity,
                onSelectUsersClicked = {
                    val existingIntegrationId = if (isEditing) {
                        viewModel.currentIntegration?.id
                    } else {
                        val result = (createIntegrationViewState as? ViewModelResult.Success)?.value
                        result?.id ?: ""
                    }
                    val route = "ROUTE_CONNECTED_DEVICES"
                    navController.navigate(route = "$route/$existingIntegrationId")
                },
                onSelectClicked = { selectedUserIds: List<String> ->
                    if (isEditing) { // update integration with Cameras and Users
                        viewModel.updateIntegration(
                            currentIntegration = viewModel.currentIntegration,
                            houseId = viewModel.houseId,
                            cameraIds = viewModel.selectedCameraIds,
                            userIds = selectedUserIds
                        )
                    } else {
                        viewModel.createIntegrations(
                            eventType = viewModel.eventType,
                            actionType = viewModel.actionType,
                            houseId = viewModel.houseId,
                            alarmId = viewModel.alarmId,
                            cameraIds = viewModel.selectedCameraIds,
                            userIds = selectedUserIds
                        )
                    }
                },
                users = users,
                selectedUsers = connectedUsers,
                viewState = if (isEditing) updateIntegrationViewState else createIntegrationViewState,
                resetViewStates = {
                    viewModel.resetCreateIntegrationsViewState()
                    viewModel.resetUpdateIntegrationsViewState()
                    navController.popBackStack()
                }
            )
        }

        defaultTransitionComposable(
            route = "ROUTE_CONNECTED_DEVICES/{INTEGRATION_ID}",
            arguments = listOf(
                navArgument("INTEGRATION_ID") {
                    // Nullable with a null default, so this destination can resolve with no id and
                    // use the alarm, event, action and device lookup below.
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            )
        ) {
            val users by viewModel.allHouseUsers.collectAsState()
            // Without a route argument, fall back to the integration matching the current alarm, event, action and device
            val existingIntegrationId = it.arguments?.getString("INTEGRATION_ID")
                ?: allIntegrations.firstOrNull { integration ->
                    integration.event.alarmId == viewModel.alarmId &&
                        integration.event.type == viewModel.eventType?.name &&
                        integration.action.type == viewModel.actionType?.name &&
                        integration.event.deviceId == viewModel.deviceId
                }?.id
            val existingIntegration = viewModel.getIntegration(
                integrationId = existingIntegrationId,
                integrationList = allIntegrations
            )
            val userCameras = viewModel.getCameras()
            val connectedCameras = viewModel.getConnectedCameras(
                existingIntegration = existingIntegration,
                allCameras = userCameras
            )
            val connectedUsers =
                viewModel.getConnectedUsers(existingIntegration = existingIntegration, users = users)

            // Keyed on the resolved integration, so currentIntegration follows every event bus
            // emission that changes the match; the edit flow later reads it for the id and for
            // updateIntegration.
            LaunchedEffect(key1 = existingIntegration) {
                viewModel.currentIntegration = existingIntegration
            }

            // A Unit key runs once each time this destination enters composition, so arriving
            // here, including by navigate or pop from the edit flow, always leaves editing mode.
            LaunchedEffect(key1 = Unit) {
                viewModel.setIsEditing(false)
            }
            ConnectedDevicesScreen(
                viewModel = viewModel,
                deviceName = stringResource(id = titleResId),
                disconnectTitle = stringResource(
                    id = viewModel.getResourceIdForDisconnectDevices(deviceTypeResId)
                ),
                actionDrawableId = iconResId,
                showDoneButton = createIntegrationsViewState is ViewModelResult.Success,
                onBackClicked = finishActivity,
                onEditClicked = {
                    viewModel.resetCreateIntegrationsViewState()
                    viewModel.resetUpdateIntegrationsViewState()
                    viewModel.setIsEditing(true)
                    navController.navigate("ROUTE_SELECT_CAMERAS")
                },
                onDisconnectClicked = {
                    viewModel.setDisconnectedIntegration(true)
                    finishActivity()
                },
                cameras = connectedCameras,
                alarmId = viewModel.alarmId,
                deviceId = viewModel.deviceId,
                users = connectedUsers
            )
        }
    }
}
