/*
 * Registers the hub setup flow's destinations on a navigation graph builder. Each entry pairs a
 * route string, looked up in the activity's routesMap by a route key, with a content lambda. Each
 * lambda builds a screen helper from the activity, and usually the nav controller, and hands it
 * the receiver scope and the back stack entry. Only the scan error destination uses the
 * bottom-to-top transition; the rest use the default one. Some destinations declare named typed
 * arguments, and those names must match the placeholders in their route strings exactly, or the
 * values are not passed.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.navArgument

import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.windowactuators.navroute.WindowActuatorSetupHubRoute

class SetupHubNavGraph(
    private val activity: WindowActuatorSetupHubActivity,
    private val navController: NavHostController
) {

    /**
     * Adds the destinations one after another. A fresh helper is built each time a content lambda
     * runs, so helpers hold no state between runs beyond what they get from the activity and
     * controller.
     */
    @Suppress("LongMethod")
    fun defineNavGraph(builder: NavGraphBuilder) {
        // getValue throws if routesMap has no entry for the key, so every route key used below
        // needs an entry there.
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.HUB_GUIDE),
            content = { GuideScreenContent(activity, navController).renderGuideScreen(this, it) }
        )
        // ScanErrorTypeArgument is passed where navArgument expects its builder block, so it must
        // be callable on a NavArgumentBuilder to set up "scan_error_type".
        builder.expandBottomToTopTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.SCAN_ERROR),
            arguments = listOf(
                navArgument(
                    "scan_error_type",
                    ScanErrorTypeArgument
                )
            ),
            content = { ScanErrorComposable(activity, navController)(this, it) }
        )
        // This helper, like the other Wi-Fi and location helpers below, receives the nav
        // controller so its screen can move on in the flow.
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.MULTIPLE_HUBS),
            content = { MultipleHubsFoundRoute(activity, navController).showMultipleHubsFound(this, it) }
        )
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.SETUP_WIFI),
            content = { WiFiIntroRoute(activity, navController).showWiFiIntro(this, it) }
        )
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.WIFI_LIST),
            content = { WiFiListRoute(activity, navController).showWiFiList(this, it) }
        )
        // The function reference configures "wa_network_name" in the same way a builder lambda
        // would.
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.INPUT_PASSWORD),
            arguments = listOf(
                navArgument(
                    "wa_network_name",
                    WifiNetworkNameArgument::configureStringArgument
                )
            ),
            content = { WiFiPasswordRoute(activity, navController).showWiFiPasswordInput(this, it) }
        )
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.DEVICE_LOCATION),
            content = { DeviceLocationRoute(activity, navController).showDeviceLocation(this, it) }
        )
        // Choosing a house and creating one are separate destinations; "wa_need_back" is the only
        // argument the create screen receives.
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.CHOOSE_HOUSE),
            content = { ChooseHouseDestination(activity, navController).ChooseHouseContent(this, it) }
        )
        // BoolArgumentSetup::configureBoolArgument sets up "wa_need_back"; the route must carry
        // that name for the value to reach the screen.
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.CREATE_HOUSE),
            arguments = listOf(
                navArgument(
                    "wa_need_back",
                    BoolArgumentSetup::configureBoolArgument
                )
            ),
            content = { CreateHouseDestination(activity, navController).CreateHouseContent(this, it) }
        )
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.CREATE_CUSTOM_LOCATION),
            content = { CreateLocationDestination(activity, navController).LocationContent(this, it) }
        )
        // Unlike every other helper here, this one is given only the activity and no nav
        // controller.
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.HUB_ILLEGAL_DEVICE),
            content = { IllegalDeviceDestination(activity).IllegalDeviceContent(this, it) }
        )
        // Registration failure and Wi-Fi failure are separate destinations; only the Wi-Fi one
        // takes a failure-type argument.
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.HUB_REGISTER_FAILURE),
            content = { RegistrationFailureDestination(activity, navController).RegistrationFailureContent(this, it) }
        )
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.WIFI_NAME),
            content = { WifiNameDestination(activity, navController).WifiNameContent(this, it) }
        )
        // IntArgumentConfig configures the integer "wa_wifi_failure_type" read by the Wi-Fi
        // failure screen.
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.WIFI_FAILURE),
            arguments = listOf(
                navArgument(
                    "wa_wifi_failure_type",
                    IntArgumentConfig
                )
            ),
            content = { WifiFailureComposable(activity, navController)(this, it) }
        )
        // This destination declares two boolean arguments, "wa_hub_online" and "support_Omni_Hub".
        // The case of each key must match the route string exactly.
        builder.defaultTransitionComposable(
            route = WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.HUB_REGISTER_FINISH),
            arguments = listOf(
                navArgument(
                    "wa_hub_online",
                    TrueBoolArgument
                ),
                navArgument(
                    "support_Omni_Hub",
                    FalseBoolArgument
                )
            ),
            content = { RegisterHubFinishComposable(activity, navController)(this, it) }
        )
    }

}
