/*
 * Runs the hub Wi-Fi settings flow as one activity whose screens are Compose destinations in a
 * single animated navigation graph. A caller builds the launch intent with createIntent, which
 * stores the system id, an optional device id and the starting route as extras. The activity reads
 * these lazily, builds its view model from the system id, and turns the route enum into a route
 * template to pick the start destination. Every screen shares one nav controller, and all but the
 * success screen share the activity-scoped view model. Device id, image and type come from
 * navigation arguments, and the device id falls back to the one in the intent.
 */
package com.brabefen.luna.multiprotocolgateway.wifi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.multiprotocolgateway.wifi.navroute.HubSettingsRoute
import com.brabefen.luna.multiprotocolgateway.wifi.view.HubConnectedDeviceDetailScreen
import com.brabefen.luna.multiprotocolgateway.wifi.view.HubConnectedDeviceListScreen
import com.brabefen.luna.multiprotocolgateway.wifi.view.HubConnectedSucceededScreen
import com.brabefen.luna.multiprotocolgateway.wifi.view.HubConnectedZigbeeDeviceDetailScreen
import com.brabefen.luna.multiprotocolgateway.wifi.view.HubConnectingNewDeviceScreen
import com.brabefen.luna.multiprotocolgateway.wifi.view.HubDeviceFactoryResetScreen
import com.brabefen.luna.multiprotocolgateway.wifi.view.HubDisconnectDeviceScreen
import com.brabefen.luna.multiprotocolgateway.wifi.view.HubNewDeviceListScreen
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModelFactory
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.utils.navigateUpOrAction
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Hilt injects through the generated Hilt_HubWifiSettingsActivity base class this extends, which
 * is what lets withCreationCallback below reach the assisted view model factory.
 */
@AndroidEntryPoint
class HubWifiSettingsActivity : com.brabefen.luna.multiprotocolgateway.wifi.Hilt_HubWifiSettingsActivity() {

    /**
     * These are lazy, so the extras are read on first use, after the activity has its intent.
     * systemId stays null when the extra is missing and is passed on to the factory as null.
     */
    private val systemId: String? by lazy { intent.getStringExtra("systemId") }
    /**
     * A missing or null device id becomes an empty string, as happens when createIntent is called
     * without deviceId. It only serves as the default for the deviceId navigation argument of the
     * destinations below.
     */
    private val deviceId: String by lazy { intent?.getStringExtra("deviceId").orEmpty() }
    /**
     * The cast requires the routeId extra: an intent without it fails here when onCreate first
     * reads route. createIntent always puts one, with the device list as the default.
     */
    private val route: HubSettingsRoute by lazy { intent?.getSerializableExtra("routeId") as HubSettingsRoute }

    // The view model is built by its assisted factory with the system id from the intent
    private val viewModel: HubSettingViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<HubSettingViewModelFactory> {
                // systemId is the lazy property above, so it is read when the view model is first
                // created, not when the activity is constructed.
                it.create(systemId)
            }
        }
    )

    companion object {

        // Argument names shared by the templates in routesMap and the navArgument declarations in
        // onCreate; they must match the braced placeholders exactly.
        const val DEVICE_IMAGE = "deviceImage"
        const val DEVICE_TYPE = "deviceType"

        val LOG: Logger =
            LoggerFactory.getLogger(HubWifiSettingsActivity::class.java.simpleName)

        // Route templates keyed by HubSettingsRoute. Placeholders after a slash are path
        // arguments, and those after ? are optional query arguments. withDefault only changes
        // getValue: a key absent from the map yields the device list route instead of throwing,
        // while get would still return null.
        val routesMap = hashMapOf(
            HubSettingsRoute.HUB_CONNECTED_DEVICE_LIST to "HUB_CONNECTED_DEVICE_LIST",
            HubSettingsRoute.HUB_CONNECTED_DEVICE_DETAIL to "HUB_CONNECTED_DEVICE_DETAIL/{deviceId}",
            HubSettingsRoute.HUB_DISCONNECT_DEVICE to "HUB_DISCONNECT_DEVICE/{deviceId}",
            HubSettingsRoute.HUB_UNCONNECTED_DEVICE_LIST to "HUB_UNCONNECTED_DEVICE_LIST",
            HubSettingsRoute.HUB_CONNECTING to "HUB_CONNECTING/{deviceId}",
            HubSettingsRoute.HUB_CONNECTING_SUCCESS to "HUB_CONNECTING_SUCCESS?deviceImage={deviceImage}",
            HubSettingsRoute.HUB_CONNECTED_ZIGBEE_DEVICE_DETAIL to "HUB_CONNECTED_ZIGBEE_DEVICE_DETAIL/{deviceId}",
            HubSettingsRoute.HUB_RESET_ZIGBEE_DEVICE to "HUB_RESET_ZIGBEE_DEVICE/{deviceId}?deviceImage={deviceImage}&deviceType={deviceType}"
        ).withDefault { "HUB_CONNECTED_DEVICE_LIST" }

        // The route travels as a Serializable enum extra. A null deviceId is stored as a null
        // string extra and read back as an empty string.
        @JvmStatic
        fun createIntent(
            context: Context?,
            systemId: String,
            deviceId: String? = null,
            route: HubSettingsRoute = HubSettingsRoute.HUB_CONNECTED_DEVICE_LIST
        ): Intent {
            return Intent(context, HubWifiSettingsActivity::class.java)
                .putExtra("systemId", systemId)
                .putExtra("deviceId", deviceId)
                .putExtra("routeId", route)
        }
    }

    @OptIn(ExperimentalAnimationApi::class, ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController: NavHostController = rememberAnimatedNavController()
            // startDestination is the raw template, so when the flow starts on a route with
            // placeholders no values are filled in and the argument defaults apply. Example:
            // createIntent(ctx, "s1", "d7", HUB_CONNECTED_DEVICE_DETAIL) starts on
            // HUB_CONNECTED_DEVICE_DETAIL/{deviceId}, and the screen gets "d7" from the default.
            AnimatedNavHost(
                navController = navController,
                startDestination = routesMap.getValue(route),
            ) {
                defaultTransitionComposable(routesMap.getValue(HubSettingsRoute.HUB_CONNECTED_DEVICE_LIST)) {
                    // The window's status bar colour, an ARGB int, is handed to the screen as its
                    // banner colour. onQuit finishes the whole activity rather than popping a
                    // destination.
                    HubConnectedDeviceListScreen(
                        viewModel = viewModel,
                        navController = navController,
                        bannerBackgroundColor = window.statusBarColor,
                        onQuit = this@HubWifiSettingsActivity::finish
                    )
                }

                defaultTransitionComposable(
                    routesMap.getValue(HubSettingsRoute.HUB_CONNECTED_DEVICE_DETAIL),
                    arguments = listOf(navArgument("deviceId") {
                        type = NavType.StringType
                        // The intent's device id is the default so that this destination works as
                        // the start destination; a real path value given when navigating here
                        // takes precedence.
                        defaultValue = deviceId
                    })
                ) {
                    // This local deviceId shadows the activity property and holds the resolved
                    // argument; orEmpty turns a missing bundle into an empty id.
                    val deviceId = it.arguments?.getString("deviceId").orEmpty()
                    HubConnectedDeviceDetailScreen(
                        model = viewModel,
                        controller = navController,
                        deviceId = deviceId
                    )
                }

                defaultTransitionComposable(
                    routesMap.getValue(HubSettingsRoute.HUB_DISCONNECT_DEVICE),
                    arguments = listOf(navArgument("deviceId") {
                        type = NavType.StringType
                        defaultValue = deviceId
                    })
                ) {
                    val deviceId = it.arguments?.getString("deviceId").orEmpty()
                    // There are two exits: onBack gives navigateUpOrAction finish() as its action,
                    // while a successful disconnect always finishes the activity and leaves the
                    // whole flow.
                    HubDisconnectDeviceScreen(
                        deviceId = deviceId,
                        model = viewModel,
                        controller = navController,
                        backgroundColor = window.statusBarColor,
                        onBack = { navController.navigateUpOrAction { finish() } },
                        onDisconnectWifiSuccess = { finish() }
                    )
                }

                defaultTransitionComposable(
                    routesMap.getValue(HubSettingsRoute.HUB_CONNECTED_ZIGBEE_DEVICE_DETAIL),
                    arguments = listOf(navArgument("deviceId") {
                        type = NavType.StringType
                        defaultValue = deviceId
                    })
                ) {
                    val deviceId = it.arguments?.getString("deviceId").orEmpty()
                    HubConnectedZigbeeDeviceDetailScreen(
                        model = viewModel,
                        controller = navController,
                        deviceId = deviceId
                    )
                }

                defaultTransitionComposable(
                    routesMap.getValue(HubSettingsRoute.HUB_RESET_ZIGBEE_DEVICE),
                    arguments = listOf(
                        navArgument("deviceId") {
                            type = NavType.StringType
                            defaultValue = deviceId
                        }, navArgument(DEVICE_IMAGE) {
                            type = NavType.StringType
                            defaultValue = "" // Empty String
                        }, navArgument(DEVICE_TYPE) {
                            type = NavType.StringType
                            defaultValue =
                                HubSettingViewModel.UNKNOWN_WINDOW_ACTUATOR_DEVICE_TYPE.name
                        }
                    )
                ) {
                    val deviceId: String = it.arguments?.getString("deviceId").orEmpty()
                    val deviceImage = it.arguments?.getString(DEVICE_IMAGE).orEmpty()
                    // valueOf needs the exact name of an AAEDeviceType constant and throws
                    // IllegalArgumentException for anything else, so whoever navigates here must
                    // pass deviceType as a constant's name. The elvis fallback repeats the
                    // declared default for a missing bundle.
                    val deviceType = AAEDeviceType.valueOf(
                        it.arguments?.getString(DEVICE_TYPE)
                            ?: HubSettingViewModel.UNKNOWN_WINDOW_ACTUATOR_DEVICE_TYPE.name
                    )

                    HubDeviceFactoryResetScreen(
                        model = viewModel,
                        controller = navController,
                        bannerColor = window.statusBarColor,
                        deviceId = deviceId,
                        deviceImage = deviceImage,
                        deviceType = deviceType,
                        onGetHelp = { }
                    )
                }

                // onBack here finishes the activity instead of returning to the connected list,
                // even when that list sits below this screen in the back stack.
                defaultTransitionComposable(routesMap.getValue(HubSettingsRoute.HUB_UNCONNECTED_DEVICE_LIST)) {
                    HubNewDeviceListScreen(
                        model = viewModel,
                        controller = navController,
                        modelColorArgb = window.statusBarColor,
                        onBack = this@HubWifiSettingsActivity::finish
                    )
                }

                defaultTransitionComposable(
                    routesMap.getValue(HubSettingsRoute.HUB_CONNECTING),
                    arguments = listOf(navArgument("deviceId") {
                        type = NavType.StringType
                        // As with the detail routes, this falls back to the intent's device id
                        // when the flow starts on this destination.
                        defaultValue = deviceId
                    })
                ) {
                    val deviceId = it.arguments?.getString("deviceId").orEmpty()
                    HubConnectingNewDeviceScreen(
                        model = viewModel,
                        controller = navController,
                        deviceId = deviceId
                    )
                }

                defaultTransitionComposable(
                    routesMap.getValue(HubSettingsRoute.HUB_CONNECTING_SUCCESS),
                    arguments = listOf(navArgument(DEVICE_IMAGE) {
                        type = NavType.StringType
                        defaultValue = "" // Empty String
                    })
                ) {
                    // The success screen gets only the image from its query argument and the
                    // controller, not the view model. With no deviceImage in the route, it
                    // receives the declared default.
                    val deviceImage: String = it.arguments?.getString(DEVICE_IMAGE).orEmpty()

                    HubConnectedSucceededScreen(
                        imageUrl = deviceImage,
                        controller = navController,
                    )
                }
            }
        }
    }
}
