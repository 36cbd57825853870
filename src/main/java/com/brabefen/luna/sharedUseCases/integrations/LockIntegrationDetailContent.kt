/*
 * Shows, and lets the user edit, the security areas that a lock integration disarms when the lock
 * is unlocked. The integration id comes from the back-stack entry or from the first LOCK_UNLOCKED
 * to COMMAND_ALARM_AREA_DISARM event for this lock on IntegrationsEventBus; the integration itself
 * is then looked up in integrationsState. A launched effect maps the integration's area ids to
 * SecurityArea objects in local editable state. The view model's isEditing flag picks between the
 * edit screen and the read-only list, each wired to view model update, delete and reset calls.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class LockIntegrationDetailContent(
    private val model: SharedUseCasesViewModel,
    private val onBack: () -> Unit,
    private val index: Int,
    private val integrationsState: State<List<IntegrationsDto>>,
    private val resultState: State<ViewModelResult<IntegrationsDto>?>
) {
    @Composable
    fun Content(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        val events = IntegrationsEventBus.events.collectAsState()
        // Read integrationId from the navigation argument; otherwise fall back
        // to searching by lock id and event/action type.
        val integrationId = entry.arguments?.getString("INTEGRATION_ID") ?: run {
            // The fallback searches the event bus list, while the lookup below uses
            // integrationsState, so an id found here still needs a matching entry there.
            events.value.firstOrNull { integration ->
                integration.event.lockId == model.lockId &&
                        integration.event.type == "LOCK_UNLOCKED" &&
                        integration.action.type == "COMMAND_ALARM_AREA_DISARM"
            }?.id
        }
        val integration = model.getIntegration(integrationId, integrationsState.value)

        val securityAreas = model.allAreas.collectAsState().value
        // remember keeps this list across recompositions; it starts empty, so the first frame
        // shows no areas until the effect below fills it.
        val editableSecurityAreas = remember {
            mutableStateOf(listOf<SecurityArea>())
        }

        // Reruns only when the area list or the event list changes; a different integration
        // arriving with the same keys leaves the previous areas in place.
        LaunchedEffect(securityAreas, events.value) {
            // Order follows areaIds and unknown ids are dropped: areaIds [3, 7] with only area 7
            // loaded gives [area 7]; a null integration or null areaIds gives an empty list.
            val connectedAreas: List<SecurityArea> =
                integration?.action?.areaIds?.mapNotNull { areaId ->
                    securityAreas.find { it.areaId == areaId }
                } ?: listOf()

            editableSecurityAreas.value = connectedAreas
        }

        val isEditing = model.isEditing.collectAsState().value
        val updatingIntegrationsState = model.updateIntegrationViewState.collectAsState()
        val deletingIntegrationsState = model.deleteIntegrationViewState.collectAsState()
        when {
            isEditing -> EditConnectedAreasScreen(
                allAreas = securityAreas,
                connectedAreas = editableSecurityAreas.value,
                result = updatingIntegrationsState.value,
                onTryAgain = model::resetUpdateIntegrationsViewState,
                isEnabled = false,
                instructions = stringResource(R.string.lock_integration_select_security_areas),
                onNavigateBack = onBack,
                integration = integration,
                updateIntegration = UpdateIntegrationLambda(model),
                onSuccessCallback = StopEditingLambda(model),
            )

            else -> {
                // The edit button is offered only when more than one security area exists; the
                // delete flow and the banner are driven by view model state.
                ConnectedSecurityAreasScreen(
                    instructions = stringResource(model.getResourceIdForDisconnectDevices(model.getResourceIdForInstructionsText())),
                    disconnectDevicesDialogContent = stringResource(model.getDisconnectDevicesDialogContentStringResourceId()),
                    bannerColor = index,
                    isBannerVisible = resultState.value is ViewModelResult.Success,
                    onNavigateBack = onBack,
                    onSuccessfulDisconnect = onBack,
                    showEditButton = securityAreas.size > 1,
                    connectedSecurityAreas = editableSecurityAreas.value,
                    integration = integration,
                    setIsEditing = model::setIsEditing,
                    resetDeleteIntegrationViewState = model::resetDeleteIntegrationsViewState,
                    deleteIntegrationState = deletingIntegrationsState.value,
                    deleteIntegration = model::deleteIntegration,
                    resetCreateIntegrationViewState = model::resetCreateIntegrationsViewState
                )
            }
        }
        BackHandler(onBack = { onBack() })
    }
}
