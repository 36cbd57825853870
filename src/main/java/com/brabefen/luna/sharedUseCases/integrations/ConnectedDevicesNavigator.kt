/*
 * Opens the connected devices screen with an integration id taken from the integration being
 * edited or from the last create result.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class ConnectedDevicesNavigator(
    private val viewModel: SharedUseCasesViewModel,
    private val navController: NavHostController,
    private val isEditingState: State<Boolean>,
    private val resultState: State<ViewModelResult<IntegrationsDto>?>
) :
    () -> Unit {
    override fun invoke() {
        // When editing, a null current integration is written into the path as the text "null";
        // otherwise any result that is not a success falls back to an empty id.
        val integrationId = if (isEditingState.value) {
            viewModel.currentIntegration?.id
        } else {
            (resultState.value as? ViewModelResult.Success)?.value?.id ?: ""
        }
        navController.navigate("ROUTE_CONNECTED_DEVICES/$integrationId")
    }
}
