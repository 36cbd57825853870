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

/**
 * Shows one lock-unlock integration and its disarm areas, switching between an edit screen and a
 * read-only list.
 */
class LockIntegrationDetailContent(
    private val model: SharedUseCasesViewModel,
    private val onBack: () -> Unit,
    private val index: Int,
    private val integrationsState: State<List<IntegrationsDto>>,
    private val resultState: State<ViewModelResult<IntegrationsDto>>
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
            // This fallback reads the event bus, not integrationsState, and matches an unlock
            // event on model.lockId that triggers an area disarm; it yields null if nothing
            // matches.
            events.value.firstOrNull { integration ->
                integration.event.lockId == model.lockId &&
                        integration.event.type == "LOCK_UNLOCKED" &&
                        integration.action.type == "COMMAND_ALARM_AREA_DISARM"
            }?.id
        }
        // integrationId can still be null here, and it is passed on unchanged.
        val integration = model.getIntegration(integrationId, integrationsState.value)

        val securityAreas = model.getAllAreas().collectAsState().value
        val editableSecurityAreas = remember {
            mutableStateOf(listOf<SecurityArea>())
        }

        // Keyed on the area list and the bus events, so the connected areas are rebuilt when
        // either one changes.
        LaunchedEffect(securityAreas, events.value) {
            // Area ids with no matching area are dropped, and a missing integration or id list
            // gives an empty list.
            val connectedAreas: List<SecurityArea> =
                integration?.action?.value?.disarmSpecificAreaIds?.mapNotNull { areaId ->
                    securityAreas.find { it.id == areaId }
                } ?: listOf()

            // The whole list is replaced, so any selection made earlier is overwritten each time
            // this effect runs.
            editableSecurityAreas.value = connectedAreas
        }

        val isEditing = model.isEditing().collectAsState().value
        val updatingIntegrationsState = model.getUpdateIntegrationViewState().collectAsState()
        val deletingIntegrationsState = model.getDeleteIntegrationViewState().collectAsState()
        // The edit flag from the view model picks the screen, and both branches share the same
        // connected-area list.
        when {
            isEditing -> EditConnectedAreasScreen(
                areas = securityAreas,
                connectedAreas = editableSecurityAreas.value,
                updatingIntegrationsState = updatingIntegrationsState.value,
                resetUpdateIntegrationsViewState = model::resetUpdateIntegrationsViewState,
                false,
                description = stringResource(R.string.lock_integration_select_security_areas),
                onBack = onBack,
                integration = integration,
                onEdit = model::onEdit,
                stopEditing = model::stopEditing,
            )

            else -> {
                // The add-more button is shown only when there are at least two areas.
                ConnectedSecurityAreasScreen(
                    connectedDeviceTitleText = stringResource(model.getResourceIdForDisconnectDevices(model.getResourceIdForInstructionsText())),
                    disconnectDevicesDialogContentStringResourceId = stringResource(model.getDisconnectDevicesDialogContentStringResourceId()),
                    titleResId = index,
                    creatingIntegrationSuccess = resultState.value is ViewModelResult.Success,
                    goToCreationEndScreen = onBack,
                    addMore = onBack,
                    showAddMoreButton = securityAreas.size > 1,
                    connectedAreas = editableSecurityAreas.value,
                    integration = integration,
                    startEditing = model::setIsEditing,
                    resetDeleteIntegrationsViewState = model::resetDeleteIntegrationsViewState,
                    deletingIntegrationsState = deletingIntegrationsState.value,
                    deleteIntegration = model::deleteIntegration,
                    resetCreateIntegrationsViewState = model::resetCreateIntegrationsViewState
                )
            }
        }
        // Registered after either branch, so system back always calls onBack.
        BackHandler(onBack = { onBack() })
    }
}
