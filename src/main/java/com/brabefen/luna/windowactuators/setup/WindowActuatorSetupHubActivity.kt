/*
 * Hosts the window actuator hub setup flow as a Compose navigation graph that starts at the
 * HUB_GUIDE route. It reads the serial number, udId and optional lock id from the launch intent
 * built by createIntent and passes them to a view model made through its factory. routesMap links
 * each route enum value to its navigation pattern. Two activity-result launchers handle child
 * flows. A finish result from the multi-setup flow quits setup, and setup completion either
 * returns to the caller or opens the keychain, depending on whether a lock id was given.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.ExperimentalAnimationApi
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModelFactory
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowEvent
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.windowactuators.navroute.WindowActuatorSetupHubRoute
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

@AndroidEntryPoint
class WindowActuatorSetupHubActivity : Hilt_WindowActuatorSetupHubActivity() {

    /**
     * The value is read lazily from the launch intent under the key that createIntent writes, and
     * a missing extra gives null.
     */
    internal val serialNumber by lazy { intent.getStringExtra("wa_serial_number") }

    val udId by lazy { intent.getStringExtra("wa_serial_udid") }

    /**
     * The extras producer runs when the view model is first created and hands serialNumber, udId
     * and lockId to the factory. Because all three are lazy, declaring lockId below this property
     * does no harm.
     */
    val viewModel: WindowActuatorSetupHubViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<WindowActuatorSetupHubViewModelFactory> { factory ->
                factory.create(serialNumber, udId, lockId)
            }
        }
    )

    internal val lockId by lazy { intent.getStringExtra("com.brabefen.lock_extras_key") }

    companion object {
        const val HOUSE_ID_KEY = "houseId"
        const val WA_HUB_ONLINE = "wa_hub_online"
        const val SUPPORT_OMNI_HUB = "support_Omni_Hub"
        const val WA_HOUSE_ID = "wa_house_id"
        /**
         * getValue returns "HUB_GUIDE" for any route missing from the map, but get and indexing
         * still return null. Parts in braces are navigation arguments. For example,
         * HUB_REGISTER_FINISH expands to
         * HUB_REGISTER_FINISH/?wa_hub_online={wa_hub_online}&support_Omni_Hub={support_Omni_Hub},
         * which holds two query arguments.
         */
        val routesMap: Map<WindowActuatorSetupHubRoute, String> = hashMapOf(
            WindowActuatorSetupHubRoute.HUB_GUIDE to "HUB_GUIDE",
            WindowActuatorSetupHubRoute.SCAN_ERROR to "SCAN_ERROR/{scan_error_type}",
            WindowActuatorSetupHubRoute.MULTIPLE_HUBS to "MULTIPLE_HUBS",
            WindowActuatorSetupHubRoute.DEVICE_LOCATION to "DEVICE_LOCATION",
            WindowActuatorSetupHubRoute.CREATE_CUSTOM_LOCATION to "CREATE_CUSTOM_LOCATION",
            WindowActuatorSetupHubRoute.HUB_ILLEGAL_DEVICE to "HUB_ILLEGAL_DEVICE",
            WindowActuatorSetupHubRoute.HUB_REGISTER_FAILURE to "HUB_REGISTER_FAILURE",
            WindowActuatorSetupHubRoute.CHOOSE_HOUSE to "CHOOSE_HOUSE",
            WindowActuatorSetupHubRoute.CREATE_HOUSE to "CREATE_HOUSE/{wa_need_back}",
            WindowActuatorSetupHubRoute.SETUP_WIFI to "SETUP_WIFI",
            WindowActuatorSetupHubRoute.WIFI_LIST to "WIFI_LIST",
            WindowActuatorSetupHubRoute.WIFI_NAME to "WIFI_NAME",
            WindowActuatorSetupHubRoute.WIFI_FAILURE to "WIFI_FAILURE/{wa_wifi_failure_type}",
            WindowActuatorSetupHubRoute.INPUT_PASSWORD to "INPUT_PASSWORD/{wa_network_name}",
            WindowActuatorSetupHubRoute.HUB_REGISTER_FINISH to "HUB_REGISTER_FINISH/?$WA_HUB_ONLINE={$WA_HUB_ONLINE}&$SUPPORT_OMNI_HUB={$SUPPORT_OMNI_HUB}",
        ).withDefault { "HUB_GUIDE" }

        @JvmStatic
        fun createIntent(context: Context?, serialNumber: String?, udId: String?, lockId: String? = null): Intent {
            val intent = Intent(context, WindowActuatorSetupHubActivity::class.java)
            intent.putExtra("wa_serial_number", serialNumber)
            intent.putExtra("wa_serial_udid", udId)
            intent.putExtra("com.brabefen.lock_extras_key", lockId)
            return intent
        }

        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorSetupHubActivity::class.java.simpleName)

        const val WINDOW_ACTUATOR_HUB_SETUP_BACK_QR_ACTION = 1002
        const val WINDOW_ACTUATOR_HUB_SETUP_FINISH_ACTION = 1001
        const val WINDOW_ACTUATOR_HUB_SETUP_COMPLETED_RESULT_CODE = 2
        const val WINDOW_ACTUATOR_HUB_SETUP_COMPLETED_REQUEST_CODE = 1101
    }

    /**
     * Registered in a property initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    internal val multiSetupResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onMultiSetupResult(it)
    }

    private fun onMultiSetupResult(result: ActivityResult) {
        // Only result code 1001 ends setup here, which is the same code this activity sets when it
        // quits. Any other code, including a cancel, is only logged and the user stays in this
        // flow.
        if (result.resultCode == WINDOW_ACTUATOR_HUB_SETUP_FINISH_ACTION) {
            LOG.info(
                "WindowActuatorSetupHubActivity receive from multiple setup result: WINDOW_ACTUATOR_MULTI_DEVICE_SETUP_FINISH_ACTION"
            )
            onQuitSetup()
        } else {
            LOG.info("WindowActuatorSetupHubActivity receive from multiple setup result code: ${result.resultCode}")
        }
    }

    internal val setupCompleted = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSetupCompleted(it)
    }

    /**
     * The child's result code and data are never checked, so any return from the launched activity
     * counts as completion.
     */
    private fun onSetupCompleted(result: ActivityResult) {
        if (lockId != null) {
            // Started with a lock id: just finish
            setResult(WINDOW_ACTUATOR_HUB_SETUP_COMPLETED_RESULT_CODE)
            finish()
        } else {
            // Otherwise go back to the keychain
            startActivity(LunaIntents.clearActivityStackToKeychainIntent(this))
        }
    }

    fun onQuitSetup() {
        // Reports 1001 to the caller and then finishes. The multi-setup handler above reacts to
        // this same code when a child returns it.
        setResult(WINDOW_ACTUATOR_HUB_SETUP_FINISH_ACTION)
        finish()
    }

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The setup-hub duration event is marked on every creation, before any screen is shown.
        SetupDeviceFlowAnalytic.setEvent(SetupDeviceFlowEvent.SETUP_HUB_DURATION)

        setContent {
            // The controller is remembered so recompositions reuse it. SetupHubNavGraph gets both
            // the controller and this activity to register the routes and their screens.
            val controller = rememberAnimatedNavController()
            AnimatedNavHost(
                navController = controller,
                startDestination = routesMap.getValue(WindowActuatorSetupHubRoute.HUB_GUIDE),
                builder = { SetupHubNavGraph(this@WindowActuatorSetupHubActivity, controller).defineNavGraph(this) }
            )
        }
    }
}
