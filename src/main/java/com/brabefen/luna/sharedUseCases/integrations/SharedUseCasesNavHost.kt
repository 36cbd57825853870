/*
 * Runs a three-screen flow that links cameras, and for some event types house users, to an
 * integration, all backed by one shared SharedUseCasesViewModel. Camera selection either writes
 * the integration at once, or saves the chosen camera ids and moves on to user selection, which
 * then writes cameras and users together. Both selection screens then navigate to the connected
 * devices screen with the resulting integration id in the route. That screen stores the
 * integration it shows as the view model's current one and turns editing off. Editing starts there
 * by turning the flag on and going back to camera selection, and that flag decides whether the
 * update or the create state is read.
 */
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

/**
 * finishActivity is the exit for leaving the flow, used by back on the connected devices screen
 * and on camera selection when not editing.
 */
@Composable
fun SharedUseCasesNavHost(
    viewModel: SharedUseCasesViewModel,
    @DrawableRes iconResId: Int,
    @StringRes deviceTypeResId: Int,
    @StringRes titleResId: Int,
    startAtConnectedDevices: Boolean,
    finishActivity: () -> Unit
) {
    // The integrations list comes from a shared event bus rather than the view model, so each
    // destination works out its connected cameras and users from the latest emission.
    val allIntegrations by IntegrationsEventBus.events.collectAsState()
    val navController = rememberNavController()

    val createIntegrationsViewState by viewModel.createIntegrationsViewState.collectAsState()
    // remember has no key, so this value is read once and a later change to actionType does not
    // switch between single and multi select; a null actionType counts as multi select.
    val isSingleCameraAction by remember {
        mutableStateOf(viewModel.actionType?.let { it.isSingleCameraAction() } ?: false)
    }

    // The start route is the destination pattern itself, so INTEGRATION_ID takes its null
    // default and the fallback lookup on the connected devices screen runs.
    val initialRoute = if (startAtConnectedDevices) {
        "ROUTE_CONNECTED_DEVICES/{INTEGRATION_ID}"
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
                // The lookup is by constant name, so the view model's event type only matches when
                // its name equals an IntegrationEventType constant.
                val eventType = IntegrationEventType.valueOf(viewModel.eventType?.name ?: "")
                eventType.acceptsUserParam()
            } catch (e: IllegalArgumentException) {
                false
            }
            // This lookup passes deviceId as well as alarmId, unlike the one on the user screen,
            // to find the integration already linked so its cameras start preselected.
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
                isMultiSelect = !isSingleCameraAction,
                instructions = deviceTypeResId,
                onBackPressed = {
                    if (viewModel.isEditing.value) {
                        viewModel.setIsEditing(false)
                        navController.popBackStack()
                    } else {
                        finishActivity()
                    }
                },
                onSuccess = {
                    val existingIntegrationId = if (isEditing) {
                        viewModel.currentIntegration?.id
                    } else {
                        val result = (createIntegrationViewState as? ViewModelResult.Success)?.value
                        result?.id ?: ""
                    }
                    val route = "ROUTE_CONNECTED_DEVICES"
                    navController.navigate(route = "$route/$existingIntegrationId")
                },
                onConfirmButton = {
                    if (showUserForActionType) {
                        // integrations to be created AFTER adding users
                        viewModel.setSelectedCameraIds(it)
                        // The saved camera ids are read back by the user screen's onConnect, so
                        // they must be set before navigating.
                        navController.navigate(route = "ROUTE_SELECT_USERS")
                    } else {
                        // With no user step, the integration is written right away with the chosen
                        // cameras, and the outcome shows up in the result state passed below.
                        viewModel.createOrUpdateIntegration(cameras = it)
                    }
                },
                allCameras = viewModel.getCameras(),
                selectedCameras = connectedCameras.map { it.id ?: "" },
                result = if (isEditing) updateIntegrationViewState else createIntegrationViewState,
                onFailure = {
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
            // Only alarmId is used here, without deviceId, to find the integration whose users
            // start preselected.
            val existingIntegrationId = viewModel.getConnectedIntegrationId(
                allIntegrations,
                viewModel.alarmId
            )
            val existingIntegration =
                viewModel.getIntegration(existingIntegrationId, allIntegrations)
            val connectedUsers = viewModel.getConnectedUsers(existingIntegration, users)
            SelectUsersScreen(
                instructions = stringResource(R.string.select_users_instructions),
                onNavigateBack = { navController.popBackStack() },
                finishActivity = finishActivity,
                onConnectSuccess = {
                    val existingIntegrationId = if (isEditing) {
                        viewModel.currentIntegration?.id
                    } else {
                        val result = (createIntegrationViewState as? ViewModelResult.Success)?.value
                        result?.id ?: ""
                    }
                    val route = "ROUTE_CONNECTED_DEVICES"
                    navController.navigate(route = "$route/$existingIntegrationId")
                },
                onConnect = { selectedUserIds: List<String> ->
                    if (isEditing) { // update integration with Cameras and Users
                        // Editing replaces the current integration's cameras and users, using the
                        // camera ids saved on the camera screen.
                        viewModel.updateIntegration(
                            oldIntegration = viewModel.currentIntegration,
                            houseId = viewModel.houseId,
                            cameraIds = viewModel.selectedCameraIds,
                            userIds = selectedUserIds
                        )
                    } else {
                        // Creation takes the event, action, house and alarm from the view model
                        // and pairs the saved camera ids with the users just chosen.
                        viewModel.createIntegrations(
                            event = viewModel.eventType,
                            action = viewModel.actionType,
                            houseId = viewModel.houseId,
                            eventDeviceId = viewModel.alarmId,
                            selectedCameras = viewModel.selectedCameraIds,
                            selectedUsers = selectedUserIds
                        )
                    }
                },
                allUsers = users,
                connectedUsers = connectedUsers,
                result = if (isEditing) updateIntegrationViewState else createIntegrationViewState,
                onTryAgain = {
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
            // Worked case: when the flow opens directly here, the argument is null, so the first
            // integration whose alarm, event type, action type and device all match is used; if
            // none match, the id stays null.
            val existingIntegration = viewModel.getIntegration(
                integrationId = existingIntegrationId,
                allIntegrations = allIntegrations
            )
            val userCameras = viewModel.getCameras()
            val connectedCameras = viewModel.getConnectedCameras(
                integration = existingIntegration,
                allCameras = userCameras
            )
            val connectedUsers =
                viewModel.getConnectedUsers(integration = existingIntegration, allUsers = users)

            // Keyed on the integration, so currentIntegration follows each new lookup result, such
            // as after the bus emits; onEdit and the selection screens read it while editing.
            LaunchedEffect(key1 = existingIntegration) {
                viewModel.currentIntegration = existingIntegration
            }

            // Runs each time this destination enters composition, so coming back from an edit
            // always ends edit mode.
            LaunchedEffect(key1 = Unit) {
                viewModel.setIsEditing(false)
            }
            ConnectedDevicesScreen(
                viewModel = viewModel,
                disconnectDevicesInstructions = stringResource(id = titleResId),
                disconnectDevicesDialogContent = stringResource(
                    id = viewModel.getResourceIdForDisconnectDevices(deviceTypeResId)
                ),
                color = iconResId,
                bannerVisible = createIntegrationsViewState is ViewModelResult.Success,
                onBackPressed = finishActivity,
                onEdit = {
                    viewModel.resetCreateIntegrationsViewState()
                    viewModel.resetUpdateIntegrationsViewState()
                    viewModel.setIsEditing(true)
                    navController.navigate("ROUTE_SELECT_CAMERAS")
                },
                onSuccessfulDisconnect = {
                    viewModel.setDisconnectedIntegration(true)
                    finishActivity()
                },
                connectedDevices = connectedCameras,
                deviceId = viewModel.alarmId,
                userId = viewModel.deviceId,
                connectedUsers = connectedUsers
            )
        }
    }
}
