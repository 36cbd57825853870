/*
 * Builds the user-selection screen for connecting a lock to an integration by passing view-model
 * state and navigation to SelectUsersScreen. Content collects the editing flag, the house users
 * and the create and update results as Compose state. It then works out which users are already
 * connected: the integration list and the model's lockId give a connected integration id, that id
 * gives the integration, and the integration with all users gives the connected subset. The
 * callbacks are small action objects, built again on each recomposition around the same model and
 * controller.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class LockIntegrationSelectUsersContent(
    private val model: SharedUseCasesViewModel,
    private val controller: NavHostController,
    private val onClose: () -> Unit,
    private val integrationsState: State<List<IntegrationsDto>>
) {
    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Collected states make Content recompose whenever these flows emit, so the connected
        // users and the shown result are worked out again each time.
        val isEditing = model.isEditing.collectAsState()
        val allHouseUsers = model.allHouseUsers.collectAsState()

        val createIntegrationsViewState = model.createIntegrationsViewState.collectAsState()
        val updateIntegrationsViewState = model.updateIntegrationViewState.collectAsState()

        val connectedIntegrationId = model.getConnectedIntegrationId(readIntegrationList(integrationsState), model.lockId)
        val integration = model.getIntegration(connectedIntegrationId, readIntegrationList(integrationsState))
        val connectedUsers = model.getConnectedUsers(integration, readUsers(allHouseUsers))

        SelectUsersScreen(
            instructions = stringResource(R.string.select_users_for_lock_instructions),
            onNavigateBack = PopBackStackFunction(controller)::navigateBack,
            finishActivity = onClose,
            onConnectSuccess = NavigateToConnectedDevicesAction(model, controller, isEditing, createIntegrationsViewState)::navigateToConnectedDevices,
            onConnect = CreateOrUpdateIntegrationsAction(model, isEditing)::createOrUpdateIntegration,
            allUsers = readUsers(allHouseUsers),
            connectedUsers = connectedUsers,
            result = if (readBoolean(isEditing)) readUpdateViewModelResult(updateIntegrationsViewState) else readViewModelResult(createIntegrationsViewState),
            onTryAgain = ResetAndPopBackStackAction(model, controller)::resetAndPopBackStack
        )
    }

    /**
     * Each helper only returns state.value, so the read still happens inside Content and is
     * tracked by Compose.
     */
    companion object {
        private fun readUsers(state: State<List<IntegrationUser>>): List<IntegrationUser> = state.value

        internal fun readViewModelResult(state: State<ViewModelResult<IntegrationsDto>?>): ViewModelResult<IntegrationsDto>? = state.value

        private fun readUpdateViewModelResult(state: State<ViewModelResult<MessageResponse>?>): ViewModelResult<MessageResponse>? = state.value

        private fun readIntegrationList(state: State<List<IntegrationsDto>>): List<IntegrationsDto> = state.value

        internal fun readBoolean(state: State<Boolean>): Boolean = state.value
    }
}
