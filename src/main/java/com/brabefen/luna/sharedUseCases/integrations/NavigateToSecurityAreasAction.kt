/*
 * Clears the view model's create-integration state first, then opens the security-areas route with
 * the given integration id appended to the path.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.navigation.NavHostController

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class NavigateToSecurityAreasAction(private val viewModel: SharedUseCasesViewModel, private val navController: NavHostController) {
    fun onIntegrationCreated(integrationId: String) {
        viewModel.resetCreateIntegrationsViewState()
        navController.navigate(
            "ROUTE_CONNECTED_SECURITY_AREAS/" + integrationId
        )
    }
}
