package com.brabefen.luna.windowactuators.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.windowactuators.settings.view.WAActuatorSettingsScreen

/**
 * The WA_SETTINGS destination: the settings of the actuator named by "wa_wa_id". Back closes the
 * activity.
 */
internal fun ActuatorSettingsScreenContent(
    activity: WADeviceSettingsActivity,
    controller: NavHostController,
): @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { entry ->
    val viewModel = activity.viewModel
    val systemId = activity.systemId
    // A missing "wa_wa_id" argument becomes an empty id.
    val waId = entry.arguments?.getString("wa_wa_id").orEmpty()
    WAActuatorSettingsScreen(
        model = viewModel,
        controller = controller,
        houseId = systemId,
        systemId = waId,
        onBack = activity::finish,
        onWebPageIntent = { activity.startActivity(it) }
    )
}
