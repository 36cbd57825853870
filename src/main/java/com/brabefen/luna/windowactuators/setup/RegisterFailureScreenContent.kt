/*
 * Renders the registration-failure step. Retry goes through PopToIntroAction and finishing through
 * FinishResultAction, while other intents use plain startActivity and return no result.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.windowactuators.setup.view.WaSetupSingleRegisterFailureScreen

internal class RegisterFailureScreenContent(
    private val activity: WindowActuatorSetupSingleDeviceActivity,
    private val navController: NavHostController,
) {

    @Composable
    fun AnimatedVisibilityScope.renderRegisterFailure(entry: NavBackStackEntry) {
        // Unlike the sibling screens, this call passes no controller; the nav controller reaches
        // the screen only wrapped in PopToIntroAction.
        WaSetupSingleRegisterFailureScreen(
            activityViewModel = activity.viewModel,
            onTryAgain = WindowActuatorSetupSingleDeviceActivity.PopToIntroAction(navController),
            onFinishActivity = WindowActuatorSetupSingleDeviceActivity.FinishResultAction(activity),
            onIntent = { activity.startActivity(it) },
        )
    }
}
