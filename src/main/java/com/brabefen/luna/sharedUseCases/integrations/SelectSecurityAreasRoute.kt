/*
 * Renders the security-area selection step, feeding it the area list and the create result from
 * the view model. Connecting creates integrations for the chosen areas. On success, the create
 * state is cleared and the app navigates to the security-areas route for the new id. The screen
 * also gets a reset for the create state, and it shows loading while the area fetch is processing.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.R
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class SelectSecurityAreasRoute(
    private val viewModel: SharedUseCasesViewModel,
    private val onBack: () -> Unit,
    private val navController: NavHostController
) {

    @Composable
    fun renderSelectSecurityAreas(scope: AnimatedVisibilityScope, nBE: NavBackStackEntry) {
        val areas = viewModel.allAreas.collectAsState()
        val createIntegrationsResult = viewModel.createIntegrationsViewState.collectAsState()
        // Only whether this state is Processing is read, to drive isLoading; the areas themselves
        // come from allAreas.
        val securityAreasViewModelResult = viewModel.securityAreasViewState.collectAsState()
        val selectOptionsText: String = stringResource(R.string.lock_integration_select_security_areas)


        // showDialog is always false here, so this route never asks the screen to show its dialog.
        SelectSecurityAreasScreen(
            showDialog = false,
            instructions = selectOptionsText,
            onBackPressed = onBack,
            onConnectSuccess = NavigateToSecurityAreasAction(
                viewModel = viewModel,
                navController = navController
            )::onIntegrationCreated,
            allAreas = areas.value,
            onConnectClicked = CreateIntegrationsWithAreasAction(
                viewModel = viewModel
            )::createIntegrationWithAreas,
            result = createIntegrationsResult.value,
            resetViewState = ResetCreateIntegrationsFunction(viewModel)::resetCreateIntegrationsState,
            isLoading = securityAreasViewModelResult.value is ViewModelResult.Processing
        )

    }
}
