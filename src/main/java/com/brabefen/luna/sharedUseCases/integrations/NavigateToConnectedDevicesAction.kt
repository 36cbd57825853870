/*
 * Works out which integration id to show, then opens the connected-devices route with that id
 * appended to the path. When armed reads true, the id comes from the view model's current
 * integration. Otherwise it comes from the create result held in integrationState.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class NavigateToConnectedDevicesAction( private val viewModel: SharedUseCasesViewModel,
                                        private val navController: NavHostController,
                                        private val armed: State<Boolean>,
                                        private val integrationState: State<ViewModelResult<IntegrationsDto>?>) {
    fun navigateToConnectedDevices() {
        val integrationId: String?
        if (LockIntegrationSelectUsersContent.readBoolean(armed)) {
            integrationId =  viewModel.currentIntegration?.id
        } else {

            val result = LockIntegrationSelectUsersContent.readViewModelResult(integrationState)
            // Any result that is not Success yields an empty id. So does a Success whose value or
            // id is null. An empty id makes the route end in a bare slash, for example
            // ROUTE_CONNECTED_DEVICES/.
            integrationId = when (result) {
                is ViewModelResult.Success -> {
                    result.value?.id ?: ""
                }

                else -> ""
            }
        }
        navController.navigate(
            "ROUTE_CONNECTED_DEVICES/" + integrationId
        )
    }
}
