/*
 * Hosts the lock integration screens in one navigation graph and picks which of them opens first.
 * Connection flags are read from IntegrationsEventBus and passed, with the view model's event and
 * action types, to getLockIntegrationStartRoute. All five screens share the one view model, and
 * finishActivity is the back or close action of each. The alarm id and its security areas are
 * loaded when the host enters composition.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.ui.animation.defaultTransitionComposable

@Composable
fun LockIntegrationNavHost(
    viewModel: SharedUseCasesViewModel,
    integrationId: Int,
    isNewFlow: Boolean = false,
    finishActivity: () -> Unit
) {
    val navController = rememberNavController()
    // Collected here so the screens can show create results, and so the flags below are read again
    // whenever a new result arrives.
    val integrationResultState = viewModel.createIntegrationsViewState.collectAsState()
    val eventsState = IntegrationsEventBus.events.collectAsState()

    // This and the next three flags are keyed on the create result: each new result re-reads the
    // bus, and between results the stored value is kept.
    val isLockConnectedToAreaDisarm = remember(integrationResultState.value) {
        mutableStateOf(IntegrationsEventBus.isLockConnectedToAreaDisarm())
    }
    val isLockConnectedToCameraEnabledMode = remember(integrationResultState.value) {
        mutableStateOf(IntegrationsEventBus.isLockConnectedToCameraEnabledMode())
    }
    val isLockConnectedToCameraAndTamper = remember(integrationResultState.value) {
        mutableStateOf(IntegrationsEventBus.isLockConnectedToCameraAndTamper())
    }
    val isLockConnectedToUserAndCamera = remember(integrationResultState.value) {
        mutableStateOf(IntegrationsEventBus.isLockConnectedToUserAndCamera())
    }

    // Unlike the other flags, this one is looked up for the specific lock held by the view model.
    val isDoorbellConnectedToCamera = remember(integrationResultState.value) {
        mutableStateOf(IntegrationsEventBus.isLockDoorbellConnectedToCamera(viewModel.lockId))
    }

    // Remembered without a key, so the start route is worked out on first composition only; later
    // flag changes do not move the start destination.
    val currentRoute = remember {
        mutableStateOf(
            getLockIntegrationStartRoute(
                viewModel.eventType,
                viewModel.actionType,
                isLockConnectedToCameraEnabledMode.value,
                isLockConnectedToAreaDisarm.value,
                isLockConnectedToCameraAndTamper.value,
                isLockConnectedToUserAndCamera.value,
                isDoorbellConnectedToCamera.value
            )
        )
    }

    // Keyed on Unit, so it runs once while the host stays composed; the alarm id must be set first
    // because the second call reads viewModel.alarmId.
    LaunchedEffect(Unit) {
        viewModel.setAlarmIdFromCurrentHouse()
        viewModel.getAlarmHubSecurityAreas(viewModel.alarmId)
    }

    val startDestination = currentRoute.value

    NavHost(navController = navController, startDestination = startDestination) {
        defaultTransitionComposable(
            route = "ROUTE_SELECT_CAMERAS",
            content = {
                SelectCamerasRoute(
                    viewModel = viewModel,
                    includeDoorbellCameras = isNewFlow,
                    onBack = finishActivity,
                    integrationState = eventsState,
                    navController = navController
                ).renderSelectCameras(this, it)
            }
        )
        defaultTransitionComposable(
            route = "ROUTE_SELECT_SECURITY_AREAS",
            content = {
                SelectSecurityAreasRoute(
                    viewModel = viewModel,
                    onBack = finishActivity,
                    navController = navController
                ).renderSelectSecurityAreas(this, it)
            }
        )
        defaultTransitionComposable(
            route = "ROUTE_SELECT_USERS",
            content = {
                LockIntegrationSelectUsersContent(
                    model = viewModel,
                    controller = navController,
                    onClose = finishActivity,
                    integrationsState = eventsState,
                ).Content(this, it)
            }
        )
        // Both screens read INTEGRATION_ID from the path. The text "null" gives a null id, and the
        // screen then looks the integration up by lock and type.
        defaultTransitionComposable(
            route = "ROUTE_CONNECTED_SECURITY_AREAS/{INTEGRATION_ID}",
            arguments = listOf(navArgument("INTEGRATION_ID") { type = NavType.StringType; nullable = true }),
            content = {
                LockIntegrationDetailContent(
                    model = viewModel,
                    onBack = finishActivity,
                    index = integrationId,
                    integrationsState = eventsState,
                    resultState = integrationResultState
                ).Content(this, it)
            }
        )
        // titleResId receives integrationId, the same Int that the detail screen gets as index.
        defaultTransitionComposable(
            route = "ROUTE_CONNECTED_DEVICES/{INTEGRATION_ID}",
            arguments = listOf(navArgument("INTEGRATION_ID") { type = NavType.StringType; nullable = true }),
            content = {
                ConnectedDevicesContent(
                    model = viewModel,
                    showAllCameras = isNewFlow,
                    titleResId = integrationId,
                    onBack = finishActivity,
                    integrationsState = eventsState,
                    resultState = integrationResultState,
                    navController = navController
                ).Content(this, it)
            }
        )
    }
}

// Picks the first screen from the requested action and the lock's existing connections.
fun getLockIntegrationStartRoute(
    eventType: IntegrationEventType?,
    actionType: IntegrationActionType?,
    isLockConnectedToCameraEnabledMode: Boolean,
    isLockConnectedToAreaDisarm: Boolean,
    isLockConnectedToCameraAndTamper: Boolean,
    isLockConnectedToUserAndCamera: Boolean,
    isLockDoorbellConnectedToCamera: Boolean
): String =
    when (actionType) {
        // Example: a disarm action with an existing disarm connection gives
        // ROUTE_CONNECTED_SECURITY_AREAS/null, and without one gives ROUTE_SELECT_SECURITY_AREAS.
        // Any action not matched below, including a null action, also starts at security area
        // selection.
        IntegrationActionType.COMMAND_ALARM_AREA_DISARM ->
            if (isLockConnectedToAreaDisarm) {
                "ROUTE_CONNECTED_SECURITY_AREAS/null"
            } else {
                "ROUTE_SELECT_SECURITY_AREAS"
            }
        // Camera enabled mode goes to connected devices when a connection exists and to camera
        // selection otherwise; the videocall case follows the same pattern using the doorbell
        // flag.
        IntegrationActionType.COMMAND_DOORBELL_CAMERA_ENABLED_MODE ->
            getConnectedDevicesRoute(isLockConnectedToCameraEnabledMode, "ROUTE_SELECT_CAMERAS")
        // Recording is split by event: a tamper event checks the camera-and-tamper flag, and any
        // other event, including a null one, checks the user-and-camera flag.
        IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING ->
            when (eventType) {
                IntegrationEventType.LOCK_TAMPERED ->
                    getConnectedDevicesRoute(isLockConnectedToCameraAndTamper, "ROUTE_SELECT_CAMERAS")
                else -> getConnectedDevicesRoute(isLockConnectedToUserAndCamera, "ROUTE_SELECT_CAMERAS")
            }
        IntegrationActionType.COMMAND_DOORBELL_CAMERA_VIDEOCALL ->
            getConnectedDevicesRoute(isLockDoorbellConnectedToCamera, "ROUTE_SELECT_CAMERAS")
        else -> "ROUTE_SELECT_SECURITY_AREAS"
    }

// Connected devices route without an integration id, or the given route when nothing is connected.
fun getConnectedDevicesRoute(isConnected: Boolean, routeWhenNotConnected: String): String =
    if (isConnected) "ROUTE_CONNECTED_DEVICES/null" else routeWhenNotConnected
