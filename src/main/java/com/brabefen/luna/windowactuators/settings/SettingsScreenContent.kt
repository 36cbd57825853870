package com.brabefen.luna.windowactuators.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.windowactuators.settings.view.WADevicesSettingsScreen

/**
 * The DEVICE_SETTINGS destination: the list of the system's devices. Back closes the activity.
 */
internal fun SettingsScreenContent(
    activity: WADeviceSettingsActivity,
    controller: NavHostController,
): @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = {
    WADevicesSettingsScreen(
        systemId = activity.systemId,
        color = activity.window.statusBarColor,
        model = activity.viewModel,
        controller = controller,
        onBack = activity::finish
    )
}
