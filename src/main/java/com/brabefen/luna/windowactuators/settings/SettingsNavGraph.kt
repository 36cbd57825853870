/*
 * Registers the window-actuator settings destinations on a navigation graph, with one route for
 * each WADeviceSettingsRoute entry and each path looked up in the activity's routesMap. Each
 * destination declares its string arguments and passes its back stack entry to a screen or route
 * renderer. All destinations share the host activity and the NavHostController given to the class.
 * Moves inside the graph go through the controller, while leaving the flow finishes the activity
 * or starts another one from it.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.brabefen.luna.multiprotocolgateway.wifi.HubWifiSettingsActivity
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.windowactuators.navroute.WADeviceSettingsRoute
import com.brabefen.luna.windowactuators.settings.WADeviceSettingsActivity.Companion.routesMap
import com.brabefen.luna.windowactuators.settings.view.WAHubSettingsScreen
import com.brabefen.luna.windowactuators.settings.view.WARemoteSettingsScreen

/**
 * Holds the host activity and the controller that every registered destination reads from or
 * passes on.
 */
class SettingsNavGraph(
    private val activity: WADeviceSettingsActivity,
    private val controller: NavHostController,
) {

    /**
     * This is a member extension, so it can be called only where both a NavGraphBuilder and a
     * SettingsNavGraph are receivers, for example with(settingsNavGraph) inside a NavHost builder.
     * Map.getValue throws NoSuchElementException if routesMap has no entry for a route, so the
     * failure happens while the graph is built.
     */
    fun NavGraphBuilder.buildGraph() {
        defaultTransitionComposable(
            route = routesMap.getValue(WADeviceSettingsRoute.DEVICE_SETTINGS),
            content = SettingsScreenContent(activity, controller),
        )
        defaultTransitionComposable(
            route = routesMap.getValue(WADeviceSettingsRoute.HUB_SETTINGS),
            arguments = listOf(
                navArgument("wa_hub_id") {
                    type = NavType.StringType
                    // The default is read from activity.deviceId when the graph is built, so
                    // navigating here without wa_hub_id opens the activity's own device; if the
                    // argument is still absent, orEmpty below turns null into "".
                    defaultValue = activity.deviceId
                },
            ),
            content = { navBackStackEntry ->
                WAHubSettingsScreen(
                    controller,
                    activity.systemId,
                    navBackStackEntry.arguments?.getString("wa_hub_id").orEmpty(),
                    {
                        // This callback closes the whole settings activity instead of popping the
                        // controller's back stack.
                        activity.finish()
                    },
                    {
                        // Wi-Fi settings belong to a separate activity, so this callback leaves
                        // the graph and starts HubWifiSettingsActivity for the same systemId.
                        activity.startActivity(
                            HubWifiSettingsActivity.createIntent(
                                activity,
                                activity.systemId,
                            ),
                        )
                    },
                ) {
                    // The trailing lambda starts whatever Intent the screen hands back, using the
                    // settings activity as the context.
                    activity.startActivity(it)
                }
            },
        )
        defaultTransitionComposable(
            route = routesMap.getValue(WADeviceSettingsRoute.REMOTE_SETTINGS),
            arguments = listOf(
                navArgument("wa_remote_id") {
                    type = NavType.StringType
                    defaultValue = activity.deviceId
                },
            ),
            content = { navBackStackEntry ->
                WARemoteSettingsScreen(
                    activity.viewModel,
                    controller,
                    activity.systemId,
                    navBackStackEntry.arguments?.getString("wa_remote_id").orEmpty(),
                    {
                        // Like the hub route, this exits by finishing the activity. Unlike the hub
                        // screen, the remote screen is also given the activity's shared viewModel.
                        activity.finish()
                    },
                ) {
                    activity.startActivity(it)
                }
            },
        )
        defaultTransitionComposable(
            route = routesMap.getValue(WADeviceSettingsRoute.WA_SETTINGS),
            arguments = listOf(
                navArgument("wa_wa_id") {
                    type = NavType.StringType
                    // Defaults to activity.deviceId, like the hub and remote routes, so opening
                    // this route without an id targets the activity's own device.
                    defaultValue = activity.deviceId
                },
            ),
            content = ActuatorSettingsScreenContent(activity, controller),
        )
        // Device id and type share one argument configuration, and location id and name share
        // another. A new LocationScreenRoute is created each time the content lambda runs, and
        // render then receives the scope and the entry.
        defaultTransitionComposable(
            route = routesMap.getValue(WADeviceSettingsRoute.DEVICE_LOCATION),
            arguments = listOf(
                navArgument("wa_device_id", StringArgDefaultEmpty),
                navArgument("wa_device_type", StringArgDefaultEmpty),
                navArgument("wa_location_id", NullableStringArg),
                navArgument(
                    "wa_location_name",
                    NullableStringArg,
                ),
            ),
            content = { LocationScreenRoute(activity, controller).render(this, it) },
        )
        defaultTransitionComposable(
            route = routesMap.getValue(WADeviceSettingsRoute.CREATE_CUSTOM_LOCATION),
            content = { CreateCustomLocationRoute(activity, controller).render(this, it) },
        )
        // Disconnect reuses the id and type configuration of the location route and gives the
        // device name its own configuration.
        defaultTransitionComposable(
            route = routesMap.getValue(WADeviceSettingsRoute.DISCONNECT_DEVICE),
            arguments = listOf(
                navArgument("wa_device_id", StringArgDefaultEmpty),
                navArgument("wa_device_type", StringArgDefaultEmpty),
                navArgument(
                    "wa_device_name",
                    NullableStringArgDefaultEmpty,
                ),
            ),
            content = { DisconnectDeviceRoute(activity, controller).render(this, it) },
        )
        // Rename declares the same arguments as disconnect but uses the key wa_device_name_base64,
        // so callers must build the route with that key.
        defaultTransitionComposable(
            route = routesMap.getValue(WADeviceSettingsRoute.DEVICE_NAME_SETTINGS),
            arguments = listOf(
                navArgument("wa_device_id", StringArgDefaultEmpty),
                navArgument("wa_device_type", StringArgDefaultEmpty),
                navArgument(
                    "wa_device_name_base64",
                    NullableStringArgDefaultEmpty,
                ),
            ),
            content = { EditDeviceNameComposable(activity, controller).renderEditDeviceName(this, it) },
        )
        // From here on, each argument is configured by an ArgBuilder object that receives the
        // NavArgumentBuilder as this, instead of by the shared values used above.
        defaultTransitionComposable(
            route = routesMap.getValue(WADeviceSettingsRoute.FACTORY_RESET),
            arguments = listOf(
                navArgument("wa_hub_id", { FactoryResetArgBuilder.configureStringArgument(this) }),
            ),
            content = { FactoryResetComposable(activity, controller).renderFactoryReset(this, it) },
        )
        defaultTransitionComposable(
            route = routesMap.getValue(WADeviceSettingsRoute.FIRMWARE_VERSION),
            arguments = listOf(
                navArgument("wa_device_id", { FirmwareVersionArgBuilder.configureStringArgument(this) }),
                navArgument("wa_device_type", { OtaUpdateArgBuilder.configureStringArgument(this) }),
            ),
            content = { FirmwareVersionComposable(activity, controller).renderFirmwareVersion(this, it) },
        )
        defaultTransitionComposable(
            route = routesMap.getValue(WADeviceSettingsRoute.NETWORK_SETTINGS),
            arguments = listOf(
                navArgument("wa_device_id", { EditDeviceNameArgBuilder.configureStringArgument(this) }),
                navArgument("wa_device_type", { NetworkSettingsArgBuilder.configureStringArgument(this) }),
            ),
            content = { NetworkSettingsComposable(activity, controller).renderNetworkSettings(this, it) },
        )
    }
}
