/*
 * Runs a window actuator's Wi-Fi switch flow as a Compose navigation graph inside one activity.
 * The caller's intent extras are read lazily and three of them construct a single shared view
 * model through a Hilt creation callback. onCreate builds one animated nav controller and seven
 * destinations, whose route strings come from routesMap. Every screen gets the same view model or
 * controller, and several screens share one quit-confirmation dialog state. Every exit that
 * finishes the activity first sets result code 1001.
 */
package com.brabefen.luna.windowactuators.wifiswitch

import androidx.compose.animation.ExperimentalAnimationApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.universal.setup.WifiFailureType
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.windowactuators.navroute.WaWifiSwitchRoute
import com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchGuideScreen
import com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchInputWifiPasswordScreen
import com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchIntroScreen
import com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchWifiFailureScreen
import com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchWifiListScreen
import com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchWifiNameScreen
import com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchWifiSuccessScreen
import com.brabefen.luna.windowactuators.wifiswitch.viewmodel.WaWifiSwitchViewModel
import com.brabefen.luna.windowactuators.wifiswitch.viewmodel.WaWifiSwitchViewModelFactory
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A controller for window actuators wi-fi switch related UI operations.
 * It includes following pages:
 * 1. [com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchGuideScreen]
 * 2. [com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchIntroScreen]
 * 3. [com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchWifiListScreen]
 * 4. [com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchWifiNameScreen]
 * 5. [com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchInputWifiPasswordScreen]
 * 6. [com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchWifiFailureScreen]
 * 7. [com.brabefen.luna.windowactuators.wifiswitch.view.WaWifiSwitchWifiSuccessScreen]
 */
@AndroidEntryPoint
class WaWifiSwitchActivity: Hilt_WaWifiSwitchActivity(){

    /**
     * Holds the logger, the result and request codes, the intent builder and the route table, all
     * shared across instances.
     */
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WaWifiSwitchActivity::class.java.simpleName)

        /**
         * Passed to setResult on every path that finishes from here: guide back, the dialog's quit
         * button and the success screen's continue.
         */
        const val WINDOW_ACTUATOR_WIFI_SWITCH_FINISH_ACTION = 1001
        const val WINDOW_ACTUATOR_WIFI_SWITCH_REQUEST_CODE = 1104

        /**
         * The extra keys written here must match the ones the lazy properties read, or those
         * properties silently fall back to empty strings.
         */
        @JvmStatic
        fun createIntent(context: Context?, systemId: String, serialNumber: String, bssid: String, originalName: String): Intent =
            Intent(context, WaWifiSwitchActivity::class.java)
                .putExtra("wa_system_id", systemId)
                .putExtra("wa_serial_number", serialNumber)
                .putExtra("wa_bssid", bssid)
                .putExtra("wa_original_network_name", originalName)

        /**
         * Route patterns for the nav graph; INPUT_PASSWORD and WIFI_FAILURE contain brace
         * placeholders that navigate calls must fill. withDefault affects only getValue: a route
         * missing from the map yields "SETUP_GUIDE", while a plain get or [] still returns null.
         */
        val routesMap = hashMapOf(
            WaWifiSwitchRoute.SETUP_GUIDE to "SETUP_GUIDE",
            WaWifiSwitchRoute.SETUP_WIFI to "SETUP_WIFI",
            WaWifiSwitchRoute.WIFI_LIST to "WIFI_LIST",
            WaWifiSwitchRoute.INPUT_PASSWORD to "INPUT_PASSWORD/{wa_network_name}",
            WaWifiSwitchRoute.WIFI_NAME to "WIFI_NAME",
            WaWifiSwitchRoute.WIFI_FAILURE to "WIFI_FAILURE/{wa_wifi_failure_type}",
            WaWifiSwitchRoute.WIFI_SUCCESS to "WIFI_SUCCESS",
        ).withDefault { "SETUP_GUIDE" }
    }

    /**
     * Each extra is read on first access; a null intent or an absent extra gives "". systemId and
     * serialNumber are first read when the view model is created.
     */
    private val systemId: String by lazy { intent?.getStringExtra("wa_system_id") ?: "" }
    private val serialNumber: String by lazy { intent?.getStringExtra("wa_serial_number") ?: "" }
    val bssid: String by lazy { intent?.getStringExtra("wa_bssid") ?: "" }
    val originalName: String by lazy { intent?.getStringExtra("wa_original_network_name") ?: "" }

    /**
     * The extrasProducer lambda only takes effect when no view model exists yet in this activity's
     * store. After a configuration change the retained model is reused, and the factory is not
     * called again with the extras.
     */
    val viewModel: WaWifiSwitchViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<WaWifiSwitchViewModelFactory> { factory ->
            factory.create(systemId, serialNumber, bssid)
        }
    })

    /**
     * Animated navigation APIs are experimental, hence the opt-in.
     */
    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Remembered across recompositions, so every destination below navigates through the
            // same back stack.
            val controller = rememberAnimatedNavController()

            // dialog is visible
            val isDialogVisible = remember { mutableStateOf(false) }
            // Plain remember, not rememberSaveable, so an open dialog does not survive recreation
            // of the activity.
            if (isDialogVisible.value) {
                // Cancel and outside dismissal only hide the dialog. Quit hides it, sets the
                // finish result and closes the activity.
                PelneTroAlertDialog(
                    title = stringResource(id = com.brabefen.luna.R.string.wa_wifi_switch_quit_registration_dialog_title),
                    text = stringResource(id = com.brabefen.luna.R.string.wa_wifi_switch_quit_registration_dialog_content),
                    leftButtonText = stringResource(id = com.brabefen.luna.R.string.all_cancel),
                    rightButtonText = stringResource(id = com.brabefen.luna.R.string.all_quit),
                    leftButtonAction = { isDialogVisible.value = false },
                    onDismissRequest = { isDialogVisible.value = false },
                    rightButtonAction = {
                        isDialogVisible.value = false
                        setResult(WINDOW_ACTUATOR_WIFI_SWITCH_FINISH_ACTION)
                        finish()
                    }
                )
            }

            // The graph always starts at the guide screen, resolved through routesMap so it
            // matches the registered route.
            AnimatedNavHost(
                navController = controller,
                startDestination = routesMap.getValue(WaWifiSwitchRoute.SETUP_GUIDE)
            ) {
                // Backing out of the guide finishes immediately without the quit dialog. The
                // literal "SETUP_WIFI" must equal the SETUP_WIFI entry in routesMap.
                defaultTransitionComposable(routesMap.getValue(WaWifiSwitchRoute.SETUP_GUIDE)) {
                    WaWifiSwitchGuideScreen(
                        model = viewModel,
                        onBackAction = {
                            setResult(WINDOW_ACTUATOR_WIFI_SWITCH_FINISH_ACTION)
                            finish()
                        },
                        onPrimaryAction = {
                            controller.navigate("SETUP_WIFI")
                        }
                    )
                }
                // Closing the intro asks for confirmation through the shared dialog. Settings
                // opens the app's system settings page, and the caller's original network name is
                // shown as the hub name.
                defaultTransitionComposable(routesMap.getValue(WaWifiSwitchRoute.SETUP_WIFI)) {
                    WaWifiSwitchIntroScreen(
                        model = viewModel,
                        controller = controller,
                        onClose = { isDialogVisible.value = true },
                        onOpenSettings = { startActivity(BrabeFenUtils.getAppAndroidSettingsIntent()) },
                        hubName = originalName
                    )
                }
                // Finishing the list raises the quit dialog. The permission callback opens the
                // same settings intent as the intro screen.
                defaultTransitionComposable(routesMap.getValue(WaWifiSwitchRoute.WIFI_LIST)) {
                    WaWifiSwitchWifiListScreen(
                        model = viewModel,
                        controller = controller,
                        onDone = { isDialogVisible.value = true },
                        onOpenPermissionSetting = { startActivity(BrabeFenUtils.getAppAndroidSettingsIntent()) }
                    )
                }
                // Back on this screen also goes through the quit dialog rather than popping the
                // stack.
                defaultTransitionComposable(routesMap.getValue(WaWifiSwitchRoute.WIFI_NAME)) {
                    WaWifiSwitchWifiNameScreen(
                        viewModel = viewModel,
                        controller = controller,
                        onBack = { isDialogVisible.value = true }
                    )
                }
                // The network name travels as a path segment and defaults to "" when the argument
                // is absent.
                defaultTransitionComposable(
                    route = routesMap.getValue(WaWifiSwitchRoute.INPUT_PASSWORD),
                    arguments = listOf(navArgument("wa_network_name") { type = NavType.StringType; defaultValue = "" })
                ) {
                    // Callers must URL-encode the name. Decoding with UTF-8 reverses it, for
                    // example "My+Net%26Co" becomes "My Net&Co". Missing arguments decode to "".
                    val networkName = URLDecoder.decode(it.arguments?.getString("wa_network_name") ?: "", StandardCharsets.UTF_8.name())
                    WaWifiSwitchInputWifiPasswordScreen(
                        model = viewModel,
                        controller = controller,
                        networkName = networkName,
                        onDone = { isDialogVisible.value = true }
                    )
                }
                // The failure type is an IntType argument with no default, so the route must be
                // navigated with a number filled in.
                defaultTransitionComposable(
                    route = routesMap.getValue(WaWifiSwitchRoute.WIFI_FAILURE),
                    arguments = listOf(navArgument("wa_wifi_failure_type") { type = NavType.IntType; })
                ) {
                    // When the arguments bundle is null, the value of WIFI_OTHER_ERROR is used;
                    // otherwise the stored int is mapped through WifiFailureType.from.
                    val failureType = WifiFailureType.from(it.arguments?.getInt("wa_wifi_failure_type") ?: WifiFailureType.WIFI_OTHER_ERROR.value)
                    WaWifiSwitchWifiFailureScreen(
                        controller = controller,
                        failureType = failureType,
                        onUserQuitWifiSetup = { isDialogVisible.value = true },
                    )
                }
                // Continue is the flow's normal completion and ends the activity with the same
                // result code as a quit.
                defaultTransitionComposable(routesMap.getValue(WaWifiSwitchRoute.WIFI_SUCCESS)) {
                    WaWifiSwitchWifiSuccessScreen(
                        viewModel = viewModel,
                        controller = controller,
                        onContinue = {
                            setResult(WINDOW_ACTUATOR_WIFI_SWITCH_FINISH_ACTION)
                            finish()
                        }
                    )
                }
            }
        }
    }
}
