/*
 * Runs the single window actuator setup flow in Compose. It reads a serial number and udid from
 * the launching intent, hands both to a Hilt factory that builds the view model, and hosts an
 * animated nav graph whose only registered destination is the found-device screen. Child
 * activities report back through result launchers, which pass the finish or back-to-QR code on to
 * this activity's caller and then close it. The house pairing launcher instead rebuilds the task
 * toward a house or keychain screen. Small callable classes wrap finish and pop actions so
 * composables can take them as plain lambdas.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.ExperimentalAnimationApi
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModelFactory
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowEvent
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.windowactuators.navroute.WindowActuatorSetupSingleDeviceRoute
import com.brabefen.luna.windowactuators.setup.view.WaSetupSingleDeviceFoundScreen
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class WindowActuatorSetupSingleDeviceActivity : Hilt_WindowActuatorSetupSingleDeviceActivity() {

    companion object {
        const val HOUSE_ID_KEY = "houseId"

        /**
         * Maps each route to the string used as its nav destination. withDefault affects only
         * getValue, which returns "GUIDE_DEVICE_SETUP" for a route missing from the map; plain get
         * or indexing would return null for that route instead.
         */
        internal val routeLabels =
            hashMapOf(
                WindowActuatorSetupSingleDeviceRoute.DEVICE_REGISTER_FAILURE to "DEVICE_REGISTER_FAILURE",
                WindowActuatorSetupSingleDeviceRoute.SINGLE_DEVICE_HUB_CHECK to "SINGLE_DEVICE_HUB_CHECK",
                WindowActuatorSetupSingleDeviceRoute.GUIDE_HUB_SETUP to "GUIDE_HUB_SETUP",
                WindowActuatorSetupSingleDeviceRoute.GUIDE_DEVICE_SETUP to "GUIDE_DEVICE_SETUP",
                WindowActuatorSetupSingleDeviceRoute.CHOOSE_HUB to "CHOOSE_HUB",
                WindowActuatorSetupSingleDeviceRoute.SINGLE_DEVICE_INTRO to "SINGLE_DEVICE_INTRO",
                WindowActuatorSetupSingleDeviceRoute.CHOOSE_LOCATION to "CHOOSE_LOCATION",
                WindowActuatorSetupSingleDeviceRoute.DEVICE_NAME to "DEVICE_NAME",
                WindowActuatorSetupSingleDeviceRoute.DEVICE_REGISTER to "DEVICE_REGISTER",
                WindowActuatorSetupSingleDeviceRoute.DEVICE_REGISTER_FINISH to "DEVICE_REGISTER_FINISH",
            ).withDefault { "GUIDE_DEVICE_SETUP" }

        /**
         * The extra keys must match the ones read by serialNumber and udid below, or both lazies
         * yield null.
         */
        @JvmStatic
        fun createIntent(context: Context?, serialNumber: String?, udId: String?): Intent =
            Intent(context, WindowActuatorSetupSingleDeviceActivity::class.java)
                .putExtra("wa_serial_number", serialNumber)
                .putExtra("wa_serial_udid", udId)

        /**
         * These are sent as custom result codes through setResult, not as RESULT_OK or
         * RESULT_CANCELED, so callers must compare against these values.
         */
        const val WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FINISH_ACTION = 1001
        const val WINDOW_ACTUATOR_SINGLE_DEVICE_BACK_QR_ACTION = 1002
        const val WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_COMPLETED_REQUEST_CODE = 1103

        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorSetupHubActivity::class.java.simpleName)
    }

    /**
     * Lazy, so the intent is read on first access rather than at construction, when intent is not
     * yet set.
     */
    internal val serialNumber by lazy {
        intent.getStringExtra("wa_serial_number")
    }
    internal val udid by lazy {
        intent.getStringExtra("wa_serial_udid")
    }
    /**
     * The view model is created through the assisted factory with the serial number and udid, so
     * its first access reads both lazies above.
     */
    internal val viewModel by viewModels<WindowActuatorSetupSingleDeviceViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<WindowActuatorSetupSingleDeviceViewModelFactory> { factory ->
                factory.create(serialNumber, udid)
            }
        },
    )

    // contract for result
    internal val setupResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            when (result.resultCode) {
                // A child that finished setup closes this screen too and forwards the same code,
                // so the whole chain unwinds to the original caller.
                WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FINISH_ACTION -> {
                    this.setResult(WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FINISH_ACTION)
                    this.finish()
                }

                // The back-to-QR code is also forwarded unchanged, so the caller can return to
                // scanning.
                WINDOW_ACTUATOR_SINGLE_DEVICE_BACK_QR_ACTION -> {
                    this.setResult(WINDOW_ACTUATOR_SINGLE_DEVICE_BACK_QR_ACTION)
                    this.finish()
                }
            }
        }

    /**
     * Behaves like setupResultLauncher, but logs every code it receives. For an unknown code such
     * as RESULT_CANCELED (0), it only logs and the activity stays open.
     */
    internal val multipleSetupResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            when (result.resultCode) {
                WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FINISH_ACTION -> {
                    LOG.info("WindowActuatorSetupSingleDeviceActivity receive from multiple setup result: WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FINISH_ACTION")
                    this.setResult(WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FINISH_ACTION)
                    this.finish()
                }
                WINDOW_ACTUATOR_SINGLE_DEVICE_BACK_QR_ACTION -> {
                    LOG.info("WindowActuatorSetupSingleDeviceActivity receive from multiple setup result: WINDOW_ACTUATOR_SINGLE_DEVICE_BACK_QR_ACTION")
                    this.setResult(WINDOW_ACTUATOR_SINGLE_DEVICE_BACK_QR_ACTION)
                    this.finish()
                }
                else -> {
                    LOG.info("WindowActuatorSetupSingleDeviceActivity receive from multiple setup result code: ${result.resultCode}")
                }
            }
        }

    /**
     * The result code is ignored here; any return from house pairing leads to navigateAfterSetup.
     */
    internal val housePairingResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            this.navigateAfterSetup()
        }

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the setup-duration analytics event when the setup screen is created.
        SetupDeviceFlowAnalytic.setEvent(SetupDeviceFlowEvent.SETUP_WA_DURATION)

        setContent {
            val navController = rememberAnimatedNavController()
            // Held with remember, so the dialog's open state survives recomposition but not a
            // configuration change.
            val showDialog = remember { mutableStateOf(false) }
            if (showDialog.value) {
                // Quitting reports the finish code, not a cancel code, so the caller handles a
                // quit like a finished setup.
                QuitConfirmationAlertDialog.Compose(
                    type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
                    onCancel = {
                        showDialog.value = false
                    },
                    onQuit = {
                        showDialog.value = false
                        setResult(WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FINISH_ACTION)
                        finish()
                    },
                )
            }

            // Only the GUIDE_DEVICE_SETUP label is registered in this graph. Navigating from this
            // host to any other label finds no destination.
            AnimatedNavHost(
                navController = navController,
                startDestination = routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.GUIDE_DEVICE_SETUP),
                builder = {
                    composable(routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.GUIDE_DEVICE_SETUP)) { navBackStackEntry ->
                        with(FoundScreenContent(this@WindowActuatorSetupSingleDeviceActivity, navController)) {
                            // Called inside with(...) because composeFoundScreen is an
                            // AnimatedVisibilityScope extension declared as a member of
                            // FoundScreenContent.
                            composeFoundScreen(navBackStackEntry)
                        }
                    }
                },
            )
        }
    }

    /**
     * A missing window system, or one with a null or empty houseId, clears the stack to the
     * keychain screen. Otherwise a task stack for that house is started in its place.
     */
    private fun navigateAfterSetup() {
        val windowActuator = viewModel.obtainSelectedWindowSystem()
        val houseId = windowActuator?.houseId
        if (houseId.isNullOrEmpty()) {
            startActivity(LunaIntents.clearActivityStackToKeychainIntent(this))
        } else {
            LunaIntents.clearActivityStackToHouseTaskBuilder(this, houseId).startActivities()
        }
    }

    /**
     * Binds the activity and nav controller so the found screen can be composed from the nav
     * builder without capturing the activity in a lambda.
     */
    class FoundScreenContent(
        private val activity: WindowActuatorSetupSingleDeviceActivity,
        private val controller: NavHostController,
    ) {
        @Composable
        fun AnimatedVisibilityScope.composeFoundScreen(navBackStackEntry: NavBackStackEntry) {
            WaSetupSingleDeviceFoundScreen(
                activity.viewModel,
                controller,
                activity.serialNumber,
                FoundScreenFinishAction(activity),
            )
        }
    }

    /**
     * Passed to the found screen as its finish callback. It ends setup with the finish code, the
     * same as quitting from the dialog.
     */
    class FoundScreenFinishAction(private val activity: WindowActuatorSetupSingleDeviceActivity) : () -> Unit {
        override fun invoke() {
            activity.setResult(WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FINISH_ACTION)
            activity.finish()
        }
    }

    /**
     * Pops back to the intro destination without removing it, because inclusive is false. If that
     * label is not on the back stack, popBackStack returns false, and that return value is
     * discarded here.
     */
    class PopToIntroAction(private val controller: NavHostController) : () -> Unit {
        override fun invoke() {
            // Back to SingleDeviceIntro
            controller.popBackStack(routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.SINGLE_DEVICE_INTRO), false)
        }
    }

    /**
     * Does the same as FoundScreenFinishAction: it sets the finish code and closes the activity.
     */
    class FinishResultAction(private val activity: WindowActuatorSetupSingleDeviceActivity) : () -> Unit {
        override fun invoke() {
            activity.setResult(WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FINISH_ACTION)
            activity.finish()
        }
    }
}
