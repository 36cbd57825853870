/*
 * Builds the disconnect-device screen from navigation arguments and activity state, and wires its
 * callbacks to small action objects that record reset results on the activity's result or launch
 * intents through the activity.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.settings.view.WADisconnectDeviceScreen

internal class DisconnectDeviceRoute(
    private val activity: WADeviceSettingsActivity,
    private val controller: NavHostController
) {
    @Composable
    fun render(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        val statusBarColor = activity.window.statusBarColor
        val viewModel = activity.viewModel
        // A missing device id becomes an empty string rather than null.
        val deviceId = backStackEntry.arguments?.getString("wa_device_id") ?: ""
        // The type string may be null here; how fromString handles that is decided by
        // AAEDeviceType.
        val deviceType = AAEDeviceType.fromString(backStackEntry.arguments?.getString("wa_device_type"))
        // Left nullable and passed to the screen as its failureReason.
        val deviceName = backStackEntry.arguments?.getString("wa_device_name")
        WADisconnectDeviceScreen(
            color = statusBarColor,
            model = viewModel,
            deviceId = deviceId,
            deviceType = deviceType,
            failureReason = deviceName,
            controller = controller,
            onRemoteResetSuccess = RemoteResetCompleteAction(activity),
            onWaResetSuccess = ResetCompleteAction(activity),
            onWebPageIntent = StartActivityAction(activity)
        )
    }
}
