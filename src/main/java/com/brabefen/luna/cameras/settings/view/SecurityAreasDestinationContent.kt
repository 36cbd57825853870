/*
 * Builds the security area selection destination. It collects the model's area list and two view
 * states as Compose state, picks instruction text from the arm state, and passes the results with
 * action objects to SelectSecurityAreasScreen. Dismissing clears editing and pops back, picking an
 * integration opens its connected areas, and confirming creates integrations for this camera and
 * house.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.sharedUseCases.integrations.SelectSecurityAreasScreen
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

internal class SecurityAreasDestinationContent(
    private val model: SharedUseCasesViewModel,
    private val navController: NavHostController,
    private val cameraId: String,
    private val houseId: String
) {
    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val areas = model.allAreas.collectAsState()
        val armState = model.armState
        val createIntegrationsViewState = model.createIntegrationsViewState.collectAsState()
        val securityAreasViewState = model.securityAreasViewState.collectAsState()
        // Only "PARTIAL_ARM" and "DISARM" get their own text; any other value, null included,
        // falls back to the single-area instructions.
        val instructions = when (armState) {
            "PARTIAL_ARM" -> stringResource(id = R.string.select_security_areas_instructions_for_home)
            "DISARM" -> stringResource(id = R.string.select_security_areas_instructions_for_disarm)
            else -> stringResource(id = R.string.select_single_security_area_instructions)
        }
        val areaList = areas.getAreas()
        val integrationResult = createIntegrationsViewState.getIntegrationsResult()
        val processingResult = securityAreasViewState.getProcessingResult()
        // Loading shows only while the processing result is Processing; a null result or any other
        // result counts as not loading.
        val isLoading = processingResult is ViewModelResult.Processing


        // A null area list is shown as empty, and the arm state read at this composition is fixed
        // into the create action.
        SelectSecurityAreasScreen(
            true,
            instructions,
            DismissEditingAndPopBack(model, navController),
            NavigateToConnectedSecurityAreas(
                navController
            ),
            areaList.orEmpty(),
            CreateIntegrationsWithAreas(
                model,
                cameraId,
                houseId,
                armState
            ),
            integrationResult,
            ResetCreateIntegrationsViewStateAction(
                model
            ),
            isLoading
        )
    }

    companion object {
        private fun State<List<SecurityArea>?>.getAreas(): List<SecurityArea>? {
            return this.value
        }
        private fun State<ViewModelResult<IntegrationsDto>?>.getIntegrationsResult(): ViewModelResult<IntegrationsDto>? {
            return this.value
        }
        /**
         * The cast is unchecked: generics are erased, so only the ViewModelResult type is checked
         * at runtime, which is all the Processing test above relies on.
         */
        private fun State<ViewModelResult<*>?>.getProcessingResult(): ViewModelResult<List<SecurityArea>>? {
            return this.value as ViewModelResult<List<SecurityArea>>?
        }
    }
}
