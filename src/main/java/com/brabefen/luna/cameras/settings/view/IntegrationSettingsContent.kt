/*
 * Draws the settings page for one integration, picked by the INTEGRATION_ID route argument, and
 * switches between an editor for its connected security areas and a view of those areas depending
 * on the view model's editing flag. State comes from the shared view model's flows and from the
 * State objects passed in, and each user action is handed to an action object built from the view
 * model and, where it navigates, the controller. The companion's reset routine clears the delete
 * and create states, pops back to MAIN_PAGE and turns editing off, in that order.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.sharedUseCases.integrations.ConnectedSecurityAreasScreen
import com.brabefen.luna.sharedUseCases.integrations.EditConnectedAreasScreen
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class IntegrationSettingsContent(
    private val viewModel: SharedUseCasesViewModel,
    private val titleResId: Int,
    private val integrations: State<List<IntegrationsDto>>,
    private val navController: NavHostController,
    private val integrationResult: State<ViewModelResult<IntegrationsDto>?>
) {

    @Composable
    fun renderIntegrationSettings(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Route arguments may be absent, so integrationId can be null; it is passed to
        // getIntegration unchanged along with the current integrations list.
        val integrationId = backStackEntry.arguments?.getString("INTEGRATION_ID")
        val integration = viewModel.getIntegration(integrationId, integrations.value)
        // Collecting these flows as state makes the page recompose whenever areas, the editing
        // flag or the update and delete results change.
        val allAreas by viewModel.allAreas.collectAsState()
        val selectedSecurityAreas = viewModel.getConnectedAreas(integration, allAreas)
        // Both flags are false when the integration, its event or armStates is null; if armStates
        // holds both PARTIAL_ARM and DISARM, the texts below pick the home variant because
        // cameraWillBeDisabled is checked first.
        val cameraWillBeDisabled = integration?.event?.armStates?.contains("PARTIAL_ARM") ?: false
        val cameraWillBeDisabledDisarmed = integration?.event?.armStates?.contains("DISARM") ?: false
        val isEditing by viewModel.isEditing.collectAsState()
        val updateIntegrationViewState by viewModel.updateIntegrationViewState.collectAsState()
        val deleteIntegrationViewState by viewModel.deleteIntegrationViewState.collectAsState()

        if (isEditing) {
            // Editor instructions follow viewModel.armState rather than the integration's own
            // armStates: PARTIAL_ARM and DISARM get dedicated texts, and any other value gets the
            // single-area text.
            EditConnectedAreasScreen(
                allAreas = allAreas,
                connectedAreas = selectedSecurityAreas,
                result = updateIntegrationViewState,
                onTryAgain = ResetUpdateStateFunction(viewModel)::execute,
                isEnabled = true,
                onNavigateBack = NavigateBackFunction(viewModel, navController)::execute,
                instructions = when (viewModel.armState) {
                    "PARTIAL_ARM" -> stringResource(R.string.select_security_areas_instructions_for_home)
                    "DISARM" -> stringResource(R.string.select_security_areas_instructions_for_disarm)
                    else -> stringResource(R.string.select_single_security_area_instructions)
                },
                integration = integration,
                updateIntegration = UpdateIntegrationAction(viewModel)::update,
                onSuccessCallback = CloseEditorAction(viewModel)
            )
        } else {
            // The edit button is requested only when allAreas has more than one entry, so with one
            // area showEditButton is false; the banner shows only while integrationResult holds a
            // Success, and titleResId is passed as the banner color.
            ConnectedSecurityAreasScreen(
                instructions = if (cameraWillBeDisabled) stringResource(R.string.camera_will_be_disabled_for_home) else if (cameraWillBeDisabledDisarmed) stringResource(R.string.camera_will_be_disabled_for_disarmed) else stringResource(R.string.camera_is_connected_to_security_areas),
                disconnectDevicesDialogContent = if (cameraWillBeDisabled) stringResource(R.string.disconnect_devices_for_camera_instructions_home_or_disarmed) else if (cameraWillBeDisabledDisarmed) stringResource(R.string.disconnect_devices_for_camera_instructions_disarmed) else stringResource(R.string.camera_will_not_act_as_motion_sensor),
                bannerColor = titleResId,
                isBannerVisible = integrationResult.value is ViewModelResult.Success,
                onNavigateBack = ExitIntegrationsAction(viewModel, navController),
                onSuccessfulDisconnect = DisconnectAndExitAction(viewModel, navController),
                showEditButton = allAreas.size > 1,
                connectedSecurityAreas = selectedSecurityAreas,
                integration = integration,
                setIsEditing = EditingFlagSetter(viewModel)::setEditing,
                resetDeleteIntegrationViewState = ResetDeleteStateFunction(viewModel)::execute,
                deleteIntegrationState = deleteIntegrationViewState,
                deleteIntegration = DeleteIntegrationFunction(viewModel)::execute,
                resetCreateIntegrationViewState = ResetCreateStateFunction(viewModel)::execute
            )
        }
        // Registered after both branches so system back runs NavigateBackAction whether the editor
        // or the view is showing.
        BackHandler(onBack = NavigateBackAction(viewModel, navController))
    }

    companion object {
        // Clears pending integration states and returns to the main settings page.
        fun resetAndPopToMain(viewModel: SharedUseCasesViewModel, navController: NavHostController) {
            viewModel.resetDeleteIntegrationsViewState()
            viewModel.resetCreateIntegrationsViewState()
            // With inclusive set to false, MAIN_PAGE stays on the stack and only the destinations
            // above it are removed; if MAIN_PAGE is not on the stack, nothing is popped.
            navController.popBackStack("MAIN_PAGE", false)
            // The editing flag lives in the shared view model, so clearing it here makes the next
            // visit to this page open the view rather than the editor.
            viewModel.setIsEditing(false)
        }

        /**
         * Same effect as resetAndPopToMain, to which it delegates without extra steps.
         */
        fun exitCameraSettings(
            viewModel: SharedUseCasesViewModel,
            navController: NavHostController
        ) {
            resetAndPopToMain(viewModel, navController)
        }
    }
}
