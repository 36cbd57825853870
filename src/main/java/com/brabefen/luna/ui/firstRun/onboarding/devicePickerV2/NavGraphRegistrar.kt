/*
 * Registers the device picker's five screens on a navigation graph. Each route is bound to a
 * content class built from the shared activity and nav controller. Four routes use the default
 * transition. The no-network error screen slides in from bottom to top, and it is the only route
 * that receives the quit dialog flag, so that dialog's state comes from whoever constructs this
 * registrar. Content objects are created inside each composable lambda, so a new one is made on
 * each composition of its route.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable

internal class NavGraphRegistrar(
    private val activity: DevicePickerActivityV2,
    private val navController: NavHostController,
    private val quitDialogState: MutableState<Boolean>,
) {
    fun registerRoutes(builder: NavGraphBuilder) {
        builder.defaultTransitionComposable(
            route = DevicePickerRoutes.DEVICE_PICKER_SELECT_BRAND_ROUTE.route,
        ) { DevicePickerContent(activity, navController).renderContent(this, it) }

        // The device ID travels as a string path segment and is read back under
        // universalDeviceIdKey. For example, device ID abc123 gives a route ending in /abc123.
        builder.defaultTransitionComposable(
            route = "${DevicePickerRoutes.DEVICE_PICKER_DEVICE_FOUND_ROUTE.route}/{universalDeviceIdKey}",
            arguments = listOf(navArgument("universalDeviceIdKey") { type = NavType.StringType }),
        ) { DeviceFoundContent(activity).content(this, it) }

        builder.defaultTransitionComposable(
            route = DevicePickerRoutes.DEVICE_PICKER_SELECT_DEVICE_ROUTE.route,
        ) { SelectDeviceRouteLambda(activity, navController).content(this, it) }

        builder.defaultTransitionComposable(
            route = DevicePickerRoutes.DEVICE_PICKER_SELECT_MODEL_ROUTE.route,
        ) { SelectModelRouteLambda(activity, navController).content(this, it) }

        builder.expandBottomToTopTransitionComposable(
            route = DevicePickerRoutes.DEVICE_PICKER_NO_NETWORK_ERROR_ROUTE.route,
        ) { NoNetworkRouteLambda(activity, navController, quitDialogState).content(this, it) }
    }
}
