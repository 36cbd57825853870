/*
 * Hosts a Compose navigation flow that walks the user through picking or setting up a window
 * actuator hub and registering devices to it, with every screen sharing one activity-scoped view
 * model. The caller's intent, built by createIntent, supplies an optional system id for the view
 * model and a route enum that routeNames turns into the start destination. Screens drive
 * navigation through the shared nav controller and end the flow through callbacks that set a
 * result code and finish. Two result launchers hand off to the hub setup and OTA activities: the
 * hub outcome is forwarded to this activity's caller, while the OTA outcome leads to rebuilding
 * the task stack.
 */
package com.brabefen.luna.windowactuators.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowEvent
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.windowactuators.navroute.WindowActuatorSetupMultiDeviceRoute
import com.brabefen.luna.windowactuators.ota.WaOtaUpdateActivity
import com.brabefen.luna.windowactuators.setup.view.WASetupChooseDeviceScreen
import com.brabefen.luna.windowactuators.setup.view.WASetupChooseHubScreen
import com.brabefen.luna.windowactuators.setup.view.WASetupGuideHubSetupScreen
import com.brabefen.luna.windowactuators.setup.view.WASetupMultiDeviceCheckScreen
import com.brabefen.luna.windowactuators.setup.view.WASetupMultiDeviceIntroScreen
import com.brabefen.luna.windowactuators.setup.view.WASetupMultiDeviceNoDeviceScreen
import com.brabefen.luna.windowactuators.setup.view.WASetupMultiHubCheckScreen
import com.brabefen.luna.windowactuators.setup.view.WASetupRegisterDeviceFailedListScreen
import com.brabefen.luna.windowactuators.setup.view.WASetupRegisterDeviceFinishScreen
import com.brabefen.luna.windowactuators.setup.view.WASetupRegisterDeviceScreen
import com.brabefen.luna.windowactuators.setup.view.WASetupRegisterFailureScreen
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModelFactory
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 *  Input
 *  [systemId]: optional original device system Id
 *  [route]: optional route to the setup flow
 */
@AndroidEntryPoint
class WindowActuatorSetupMultiDeviceActivity : Hilt_WindowActuatorSetupMultiDeviceActivity() {
    /**
     * Holds the result codes returned to the caller, the route string table and the intent
     * factory.
     */
    companion object {

        /**
         * Used both as the navigation argument name and as the query key inside the failure route
         * string, so the two must stay equal.
         */
        const val ERROR_INFO = "error_info"
        const val HOUSE_ID_KEY = "houseId"

        /**
         * Result codes given to setResult: 1001 when the flow ends normally or is closed, 1002
         * when the caller should go back to the previous step (try again, or the hub flow returned
         * 1002).
         */
        const val WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION = 1001
        const val WINDOW_ACTUATOR_MULTI_DEVICE_BACK_QR_ACTION = 1002
        const val WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_COMPLETED_REQUEST_CODE = 1102

        /**
         * Every destination registered in onCreate and the start destination are looked up here
         * with getValue, which honours withDefault, so an enum value with no entry maps to
         * "MULTI_DEVICE_HUB_CHECK" instead of throwing.
         */
        val routeNames = HashMap<WindowActuatorSetupMultiDeviceRoute, String>().also {
            it[WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_HUB_CHECK] = "MULTI_DEVICE_HUB_CHECK"
            it[WindowActuatorSetupMultiDeviceRoute.GUIDE_HUB_SETUP] = "GUIDE_HUB_SETUP"
            it[WindowActuatorSetupMultiDeviceRoute.CHOOSE_HUB] = "CHOOSE_HUB"
            it[WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_INTRO] = "MULTI_DEVICE_INTRO"
            it[WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_NO_DEVICE] = "MULTI_DEVICE_NO_DEVICE"
            it[WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_DEVICE_CHECK] = "MULTI_DEVICE_DEVICE_CHECK"
            it[WindowActuatorSetupMultiDeviceRoute.CHOOSE_DEVICE] = "CHOOSE_DEVICE"
            it[WindowActuatorSetupMultiDeviceRoute.DEVICE_REGISTER] = "DEVICE_REGISTER"
            // The failure route carries an optional query argument: navigating to
            // "DEVICE_REGISTER_FAILURE?error_info=timeout" yields errorInfo "timeout", and
            // navigating without the query yields null because the argument is declared nullable.
            it[WindowActuatorSetupMultiDeviceRoute.DEVICE_REGISTER_FAILURE] = "DEVICE_REGISTER_FAILURE?$ERROR_INFO={$ERROR_INFO}"
            it[WindowActuatorSetupMultiDeviceRoute.DEVICE_REGISTER_FINISH] = "DEVICE_REGISTER_FINISH"
            it[WindowActuatorSetupMultiDeviceRoute.DEVICE_REGISTER_FAILURE_LIST] = "DEVICE_REGISTER_FAILURE_LIST"
        }.withDefault { "MULTI_DEVICE_HUB_CHECK" }

        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorSetupMultiDeviceActivity::class.java.simpleName)

        /**
         * Intent to start the [WindowActuatorSetupMultiDeviceActivity]; the route defaults to MULTI_DEVICE_HUB_CHECK
         */
        @JvmStatic
        fun createIntent(
            context: Context?,
            systemId: String? = null,
            route: WindowActuatorSetupMultiDeviceRoute = WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_HUB_CHECK
        ): Intent {
            // The extra keys "wa_system_id" and "wa_route_id" must match those read by the lazy
            // properties below; the route enum is stored as a Serializable extra.
            return Intent(
                context,
                WindowActuatorSetupMultiDeviceActivity::class.java
            )
                .putExtra("wa_system_id", systemId)
                .putExtra("wa_route_id", route)
        }
    }

    /**
     * Read on first access, which happens in onCreate's setContent. The intent must carry a route
     * under "wa_route_id", which createIntent always adds; the cast to a non-null type throws
     * otherwise.
     */
    private val route: WindowActuatorSetupMultiDeviceRoute by lazy {
        intent?.getSerializableExtra("wa_route_id") as WindowActuatorSetupMultiDeviceRoute
    }

    /**
     * Null when the caller gave no system id; it is only passed on to the view model factory.
     */
    private val systemId: String? by lazy {
        intent?.getStringExtra("wa_system_id")
    }

    /**
     * The Hilt assisted factory runs only when the ViewModelStore has no instance yet, so systemId
     * is read once and the same view model, with its selected hub and devices, survives recreation
     * and is shared by all screens.
     */
    private val viewModel: WindowActuatorSetupMultiDeviceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<WindowActuatorSetupMultiDeviceViewModelFactory> { factory ->
                factory.create(presetSystemId = systemId)
            }
        }
    )

    /**
     * Both launchers are registered as fields, that is before the activity is started, which
     * registerForActivityResult requires.
     */
    private val hubLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onHubResult(result)
    }
    private val otaLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onOtaResult(result)
    }

    /**
     * Forwards the hub flow's two known result codes unchanged to this activity's caller and
     * closes the flow; any other code, such as a cancelled result of 0, leaves this activity open
     * on its current screen.
     */
    private fun onHubResult(result: ActivityResult) {
        when (result.resultCode) {
            WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION -> {
                setResult(WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION)
                finish()
            }
            WINDOW_ACTUATOR_MULTI_DEVICE_BACK_QR_ACTION -> {
                setResult(WINDOW_ACTUATOR_MULTI_DEVICE_BACK_QR_ACTION)
                finish()
            }
            else -> {}
        }
    }

    /**
     * Runs after the OTA activity returns, whatever its result code. When the selected hub has a
     * house id that is neither null nor empty, the stack is rebuilt down to that house; otherwise
     * the keychain screen is started with a cleared stack.
     */
    private fun onOtaResult(result: ActivityResult) {
        val houseId = viewModel.obtainSelectHubInfo()?.houseId
        if (!houseId.isNullOrEmpty()) {
            LunaIntents.clearActivityStackToHouseTaskBuilder(this, houseId)
                .startActivities()
        } else {
            startActivity(LunaIntents.clearActivityStackToKeychainIntent(this))
        }
    }

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, so it is also recorded again when the activity is recreated.
        SetupDeviceFlowAnalytic.setEvent(SetupDeviceFlowEvent.SETUP_WA_DURATION)
        setContent {
            // Remembered across recompositions, so navigation state is kept while the content
            // recomposes.
            val navController = rememberAnimatedNavController()

            // The start destination must be one of the route strings registered below; routeNames
            // supplies the string for the route from the intent.
            AnimatedNavHost(
                navController = navController,
                startDestination = routeNames.getValue(route)
            ) {
                // Each destination closes the flow with result 1001 through onFinishActivity.
                defaultTransitionComposable(routeNames.getValue(WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_HUB_CHECK)) {
                    WASetupMultiHubCheckScreen(
                        activityViewModel = viewModel,
                        controller = navController,
                        onFinishActivity = {
                            setResult(WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION)
                            finish()
                        }
                    )
                }
                // Setup Hub
                defaultTransitionComposable(routeNames.getValue(WindowActuatorSetupMultiDeviceRoute.GUIDE_HUB_SETUP)) {
                    // Starts the hub setup activity with no serial number and the hub's universal
                    // device id; its result comes back through hubLauncher to onHubResult.
                    WASetupGuideHubSetupScreen(
                        activityViewModel = viewModel,
                        controller = navController,
                        onGotoSetupHubFlow = {
                            hubLauncher.launch(
                                WindowActuatorSetupHubActivity.createIntent(
                                    context = this@WindowActuatorSetupMultiDeviceActivity,
                                    serialNumber = null,
                                    udId = UniversalDeviceId.WINDOW_ACTUATOR_HUB.value
                                )
                            )
                        },
                        onFinishActivity = {
                            setResult(WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION)
                            finish()
                        }
                    )
                }
                defaultTransitionComposable(routeNames.getValue(WindowActuatorSetupMultiDeviceRoute.CHOOSE_HUB)) {
                    WASetupChooseHubScreen(
                        model = viewModel,
                        controller = navController,
                        onFinishActivity = {
                            setResult(WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION)
                            finish()
                        }
                    )
                }
                // Register Device
                defaultTransitionComposable(routeNames.getValue(WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_INTRO)) {
                    // Intents built by the screen are started without waiting for a result, so
                    // this activity stays on the intro screen underneath.
                    WASetupMultiDeviceIntroScreen(
                        activityViewModel = viewModel,
                        controller = navController,
                        onFinishActivity = {
                            setResult(WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION)
                            finish()
                        },
                        onIntent = { intent ->
                            startActivity(intent)
                        }
                    )
                }
                defaultTransitionComposable(routeNames.getValue(WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_NO_DEVICE)) {
                    WASetupMultiDeviceNoDeviceScreen(
                        model = viewModel,
                        navController = navController,
                        onFinishActivity = {
                            setResult(WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION)
                            finish()
                        }
                    )
                }
                defaultTransitionComposable(routeNames.getValue(WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_DEVICE_CHECK)) {
                    WASetupMultiDeviceCheckScreen(
                        activityViewModel = viewModel,
                        controller = navController,
                        onFinishActivity = {
                            setResult(WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION)
                            finish()
                        }
                    )
                }
                defaultTransitionComposable(routeNames.getValue(WindowActuatorSetupMultiDeviceRoute.CHOOSE_DEVICE)) {
                    WASetupChooseDeviceScreen(
                        model = viewModel,
                        controller = navController,
                        onFinishActivity = {
                            setResult(WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION)
                            finish()
                        },
                        handleWebPageIntent = { intent ->
                            startActivity(intent)
                        }
                    )
                }
                // This screen gets no finish callback, so it can only leave through the nav
                // controller.
                defaultTransitionComposable(
                    route = routeNames.getValue(WindowActuatorSetupMultiDeviceRoute.DEVICE_REGISTER)
                ) {
                    WASetupRegisterDeviceScreen(
                        activityViewModel = viewModel,
                        controller = navController
                    )
                }
                defaultTransitionComposable(routeNames.getValue(WindowActuatorSetupMultiDeviceRoute.DEVICE_REGISTER_FINISH)) {
                    // The screen reports which system id to update; the OTA activity is forced to
                    // update, and its return is handled by onOtaResult, not by this screen.
                    WASetupRegisterDeviceFinishScreen(
                        viewModel = viewModel,
                        navController = navController,
                        onContinue = { systemId ->
                            otaLauncher.launch(
                                WaOtaUpdateActivity.createIntent(
                                    this@WindowActuatorSetupMultiDeviceActivity, systemId, forceUpdate = true
                                )
                            )
                        }
                    )
                }
                defaultTransitionComposable(routeNames.getValue(WindowActuatorSetupMultiDeviceRoute.DEVICE_REGISTER_FAILURE_LIST)) {
                    // Unlike onOtaResult, handleBack checks only for null: a house id of "" still
                    // goes to the house stack, and a missing hub or house id closes the flow with
                    // 1001 instead of opening the keychain.
                    WASetupRegisterDeviceFailedListScreen(
                        model = viewModel,
                        controller = navController,
                        handleBack = {
                            val houseId = viewModel.obtainSelectHubInfo()?.houseId
                            if (houseId != null) {
                                LunaIntents.clearActivityStackToHouseTaskBuilder(this@WindowActuatorSetupMultiDeviceActivity, houseId).startActivities()
                            } else {
                                setResult(WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION)
                                finish()
                            }
                        }
                    )
                }
                // The error text comes from the back stack entry's arguments. Trying again returns
                // 1002, the same code onHubResult forwards, so the caller cannot tell the two
                // apart, while closing returns 1001.
                defaultTransitionComposable(
                    routeNames.getValue(WindowActuatorSetupMultiDeviceRoute.DEVICE_REGISTER_FAILURE),
                    arguments = listOf(
                        navArgument(ERROR_INFO) {
                            type = NavType.StringType
                            nullable = true
                        }
                    )
                ) { entry ->
                    WASetupRegisterFailureScreen(
                        model = viewModel,
                        errorInfo = entry.arguments?.getString(ERROR_INFO),
                        onTryAgain = {
                            setResult(WINDOW_ACTUATOR_MULTI_DEVICE_BACK_QR_ACTION)
                            finish()
                        },
                        onFinishActivity = {
                            setResult(WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION)
                            finish()
                        }
                    )
                }
            }
        }
    }
}
