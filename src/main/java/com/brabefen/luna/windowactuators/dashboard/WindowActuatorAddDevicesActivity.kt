package com.brabefen.luna.windowactuators.dashboard

import androidx.compose.animation.ExperimentalAnimationApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.brabefen.luna.framework.BaseActivity
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.windowactuators.dashboard.view.WAAddDeviceScreen
import com.brabefen.luna.windowactuators.navroute.WindowActuatorAddDevicesRoute
import com.brabefen.luna.windowactuators.navroute.WindowActuatorSetupMultiDeviceRoute
import com.brabefen.luna.windowactuators.setup.WindowActuatorSetupMultiDeviceActivity
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Hosts a single add-device screen that launches the multi-device setup flow for a result, then
 * either restarts the app at the keychain screen or closes itself, depending on the result code.
 */
class WindowActuatorAddDevicesActivity : BaseActivity() {

    /**
     * Read lazily because the intent is not available while fields are being initialised; a
     * missing extra becomes an empty string, which is then passed to the setup intent.
     */
    private val systemId by lazy { intent.getStringExtra("wa_system_id") ?: "" }
    private val houseId by lazy { intent.getStringExtra("wa_house_id") ?: "" }

    /**
     * Registered as a field initialiser so that registration happens before the activity starts,
     * as the Activity Result API requires; every result is forwarded to onAddDevicesResult.
     */
    private val addDevicesLauncher = registerForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { activityResult -> onAddDevicesResult(this, activityResult) }

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Remembered so the same controller survives recompositions.
            val addDevicesNavHost = rememberAnimatedNavController()

            // The start destination and the composable route below use the same lookup, so they
            // always name the same route.
            AnimatedNavHost(
                navController = addDevicesNavHost,
                startDestination = addDevicesScreenRoutes.getValue(WindowActuatorAddDevicesRoute.ADD_DEVICE)
            ) {
                defaultTransitionComposable(route = addDevicesScreenRoutes.getValue(WindowActuatorAddDevicesRoute.ADD_DEVICE)) { backStackEntry ->
                    WAAddDeviceScreen(
                        controller = addDevicesNavHost,
                        onNavigateToAddDevice = {
                            addDevicesLauncher.launch(
                                WindowActuatorSetupMultiDeviceActivity.createIntent(
                                    this@WindowActuatorAddDevicesActivity,
                                    systemId,
                                    WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_INTRO
                                )
                            )
                        },
                        onFinishActivity = ::finish
                    )
                }
            }
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorAddDevicesActivity::class.java.simpleName)

        /**
         * Result code 1001 starts the stack-clearing keychain intent, without calling finish here.
         * Any other code, such as RESULT_OK (-1) or RESULT_CANCELED (0), finishes this activity.
         */
        private fun onAddDevicesResult(activity: WindowActuatorAddDevicesActivity, activityResult: ActivityResult) {
            if (activityResult.resultCode == 1001) {
                activity.startActivity(LunaIntents.clearActivityStackToKeychainIntent(activity))
            } else {
                activity.finish()
            }
        }

        @JvmStatic
        fun createIntent(context: Context?, houseId: String, systemId: String): Intent {
            return Intent(context, WindowActuatorAddDevicesActivity::class.java)
                .putExtra("wa_house_id", houseId)
                .putExtra("wa_system_id", systemId)
        }

        /**
         * The default applies only through getValue. A plain get or indexing returns null for a
         * missing key.
         */
        private val addDevicesScreenRoutes = hashMapOf(WindowActuatorAddDevicesRoute.ADD_DEVICE to "ADD_DEVICE")
            .withDefault { "ADD_DEVICE" }
    }
}
