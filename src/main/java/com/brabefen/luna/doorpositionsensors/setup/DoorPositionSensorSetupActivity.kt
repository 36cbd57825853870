/*
 * Runs the door position sensor setup flow inside one activity as a Compose NavHost that starts at
 * registration and moves through scan, device choice, setup, success and error routes, with each
 * screen navigating itself through the shared navController. Launch data comes from the extras
 * that createIntent writes: the mode, the serial number and a device id. Every route that builds a
 * view model reads one mutable local serial number, and the setup route can overwrite it from its
 * route argument. The flow ends through onContinue (RESULT_OK with the sensor id and serial
 * number), onNavigateBack (RESULT_CANCELED) or onClose, which starts the keychain intent.
 */
package com.brabefen.luna.doorpositionsensors.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModelFactory
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSetupErrorType
import com.brabefen.luna.doorpositionsensors.setup.view.DoorPositionSensorChooseDeviceScreen
import com.brabefen.luna.doorpositionsensors.setup.view.DoorPositionSensorRegistrationScreen
import com.brabefen.luna.doorpositionsensors.setup.view.DoorPositionSensorScanScreen
import com.brabefen.luna.doorpositionsensors.setup.view.DoorPositionSensorSetupErrorScreen
import com.brabefen.luna.doorpositionsensors.setup.view.DoorPositionSensorSetupScreen
import com.brabefen.luna.doorpositionsensors.setup.view.DoorPositionSensorSetupSuccessScreen
import com.brabefen.luna.doorpositionsensors.setup.viewmodel.DoorPositionSensorChooseDeviceViewModel
import com.brabefen.luna.doorpositionsensors.setup.viewmodel.DoorPositionSensorChooseDeviceViewModelFactory
import com.brabefen.luna.doorpositionsensors.setup.viewmodel.DoorPositionSensorScanViewModel
import com.brabefen.luna.doorpositionsensors.setup.viewmodel.DoorPositionSensorScanViewModelFactory
import com.brabefen.luna.doorpositionsensors.setup.viewmodel.DoorPositionSensorSetupViewModel
import com.brabefen.luna.doorpositionsensors.setup.viewmodel.DoorPositionSensorSetupViewModelFactory
import com.brabefen.luna.doorpositionsensors.utils.DoorPositionSensorDataStore
import com.brabefen.luna.doorpositionsensors.utils.getAvailableSmartOpeners
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class DoorPositionSensorSetupActivity : Hilt_DoorPositionSensorSetupActivity() {

    /**
     * Deferred so the extra is read on first use rather than during construction; it is first
     * needed when the setup route's factory reads mode, and the cast throws if the extra is
     * missing or of another type.
     */
    private val modeLazy = lazy { intent.getSerializableExtra("door_position_sensor_mode") as DoorPositionSensorMode }

    /**
     * Used by the registration, choose device and error screens; it only starts the stack-clearing
     * keychain intent and sets no result and does not call finish here.
     */
    private fun onClose() {
        val intent = LunaIntents.clearActivityStackToKeychainIntent(this@DoorPositionSensorSetupActivity)
        startActivity(intent)
    }

    val mode
        get() = modeLazy.value

    /**
     * Called from the success screen; the caller reads the id and serial number back under these
     * namespaced keys, and the activity closes with RESULT_OK.
     */
    fun onContinue(doorPositionSensorId: String, doorPositionSensorSerialNumber: String) {
        val resultIntent = Intent().apply {
            putExtra("com.brabefen.luna.doorpositionsensors.setup::result.doorpositionsensorid", doorPositionSensorId)
            putExtra("com.brabefen.luna.doorpositionsensors.setup::result.doorpositionsensorserialnumber", doorPositionSensorSerialNumber)
            putExtra("ACTIVITY_REQUEST_CODE", 1)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * The registration screen's back action: the result carries only the request code, so a caller
     * must treat RESULT_CANCELED as having no sensor data.
     */
    fun onNavigateBack() {
        val resultIntent = Intent().apply {
            putExtra("ACTIVITY_REQUEST_CODE", 1)
        }
        setResult(Activity.RESULT_CANCELED, resultIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A var because the setup route may replace it; it is plain captured state, not Compose
        // state, so changing it triggers no recomposition and a recreated activity reads the extra
        // again, falling back to "" when absent.
        var doorPositionSensorSerialNumber = intent.getStringExtra("door_position_sensor_serial_number") ?: ""

        setContent {
            val navController = rememberNavController()
            // Only REGISTER_DEVICE is entered directly; every other route is reached by a screen
            // calling navigate on the controller with a matching route string.
            NavHost(navController = navController, startDestination = "REGISTER_DEVICE") {
                defaultTransitionComposable("REGISTER_DEVICE") {
                    // The creation callback runs once per back stack entry, so this view model
                    // keeps the serial number that held when the route was first shown.
                    val viewModel =
                        hiltViewModel<DoorPositionSensorViewModel, DoorPositionSensorViewModelFactory>(creationCallback = { factory ->
                            factory.create(doorPositionSensorSerialNumber)
                        })
                    DoorPositionSensorRegistrationScreen(
                        controller = navController,
                        doorPositionSensorViewModel = viewModel,
                        ::onClose,
                        ::onNavigateBack
                    )
                }
                defaultTransitionComposable("SCAN_DEVICE") {
                    val viewModel =
                        hiltViewModel<DoorPositionSensorScanViewModel, DoorPositionSensorScanViewModelFactory>(creationCallback = { factory ->
                            factory.create(doorPositionSensorSerialNumber)
                        })
                    // Computed each time this route composes and passed to the scan screen
                    // alongside the device id from the launching intent, which defaults to "".
                    val smartOpeners = getAvailableSmartOpeners()
                    DoorPositionSensorScanScreen(
                        controller = navController,
                        scanViewModel = viewModel,
                        deviceId = intent.getStringExtra("device_id") ?: "",
                        availableDevices = smartOpeners
                    )
                }
                // The serial number is an optional query argument, so navigating to plain
                // "CHOOSE_DEVICE" is valid and yields "", while
                // "CHOOSE_DEVICE?door_position_sensor_serial_number=SN1" yields "SN1".
                defaultTransitionComposable(
                    "CHOOSE_DEVICE?door_position_sensor_serial_number={door_position_sensor_serial_number}",
                    arguments = listOf(navArgument("door_position_sensor_serial_number") {
                        type = NavType.StringType
                        nullable = true
                        defaultValue = ""
                    })
                ) {
                    val serialNumber = it.arguments?.getString("door_position_sensor_serial_number") ?: ""
                    // Unlike the other routes this one uses a plain factory rather than Hilt
                    // injection, and the serial number goes to the screen instead of the view
                    // model.
                    val viewModel = viewModel<DoorPositionSensorChooseDeviceViewModel>(factory = DoorPositionSensorChooseDeviceViewModelFactory())
                    DoorPositionSensorChooseDeviceScreen(
                        controller = navController,
                        chooseDeviceViewModel = viewModel,
                        doorPositionSensorSerialNumber = serialNumber,
                        ::onClose
                    )
                }
                // device_id is a path segment and must appear in the route string, while the
                // serial number stays an optional query; for example
                // "SETUP_DEVICE/abc?door_position_sensor_serial_number=SN1" gives device id "abc"
                // and serial "SN1".
                defaultTransitionComposable(
                    "SETUP_DEVICE/{device_id}?door_position_sensor_serial_number={door_position_sensor_serial_number}",
                    arguments = listOf(navArgument("device_id") {
                        type = NavType.StringType
                        defaultValue = ""
                    },
                        navArgument("door_position_sensor_serial_number") {
                            type = NavType.StringType
                            nullable = true
                            defaultValue = ""
                        })
                ) { navBackStackEntry ->
                    // A non-empty serial number from the route replaces the one from the launching intent
                    navBackStackEntry.arguments?.getString("door_position_sensor_serial_number")
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            doorPositionSensorSerialNumber = it
                        }
                    // This must follow the override above so the factory sees the route's serial
                    // number; the callback runs only when the view model is first created for this
                    // entry, and reading mode here triggers the lazy intent lookup.
                    val viewModel =
                        hiltViewModel<DoorPositionSensorSetupViewModel, DoorPositionSensorSetupViewModelFactory>(creationCallback = { factory ->
                            val deviceId = navBackStackEntry.arguments?.getString("device_id") ?: ""
                            factory.create(deviceId, doorPositionSensorSerialNumber, mode, DoorPositionSensorDataStore(this@DoorPositionSensorSetupActivity.application))
                        })
                    DoorPositionSensorSetupScreen(controller = navController, setupViewModel = viewModel)
                }
                // Both values are required path segments, so the setup screen must supply an id
                // and a serial number when it navigates here.
                defaultTransitionComposable(
                    "SETUP_SUCCESS/{door_position_sensor_id}/{door_position_sensor_serial_number}",
                    arguments = listOf(navArgument("door_position_sensor_id") {
                        type = NavType.StringType
                        defaultValue = ""
                    },
                        navArgument("door_position_sensor_serial_number") {
                            type = NavType.StringType
                            defaultValue = ""
                        })
                ) { navBackStackEntry ->
                    val viewModel =
                        hiltViewModel<DoorPositionSensorViewModel, DoorPositionSensorViewModelFactory>(creationCallback = { factory ->
                            factory.create(doorPositionSensorSerialNumber)
                        })
                    val doorPositionSensorId = navBackStackEntry.arguments?.getString("door_position_sensor_id") ?: ""
                    // Shadows the activity-level variable inside this route only; the success
                    // screen and onContinue receive this route argument, which can differ from the
                    // value the view model above was created with.
                    val doorPositionSensorSerialNumber = navBackStackEntry.arguments?.getString("door_position_sensor_serial_number") ?: ""
                    DoorPositionSensorSetupSuccessScreen(
                        doorPositionSensorViewModel = viewModel,
                        doorPositionSensorId = doorPositionSensorId,
                        doorPositionSensorSerialNumber = doorPositionSensorSerialNumber,
                        onContinue = ::onContinue
                    )
                }
                // The three error routes share one screen and differ only in the error type, each
                // offering onClose as the way out.
                defaultTransitionComposable("SETUP_ERROR") {
                    DoorPositionSensorSetupErrorScreen(
                        controller = navController,
                        doorPositionSensorSetupErrorType = DoorPositionSensorSetupErrorType.SETUP_ERROR,
                        ::onClose
                    )
                }
                defaultTransitionComposable("NO_DEVICES_FOUND") {
                    DoorPositionSensorSetupErrorScreen(
                        controller = navController,
                        doorPositionSensorSetupErrorType = DoorPositionSensorSetupErrorType.NO_DEVICES_FOUND,
                        ::onClose
                    )
                }
                defaultTransitionComposable("MULTIPLE_DEVICES_FOUND") {
                    DoorPositionSensorSetupErrorScreen(
                        controller = navController,
                        doorPositionSensorSetupErrorType = DoorPositionSensorSetupErrorType.MULTIPLE_DEVICES_FOUND,
                        ::onClose
                    )
                }
            }
        }
    }

    companion object {

        private val logger = LoggerFactory.getLogger(DoorPositionSensorSetupActivity::class.java.simpleName)

        /**
         * The extra keys must match those read in onCreate and modeLazy; a null device id or
         * serial number is stored as a null extra and read back as "", while the mode must be
         * present for the later cast to succeed.
         */
        @JvmStatic
        fun createIntent(
            context: Context?,
            deviceId: String?,
            doorPositionSensorSerialNumber: String?,
            doorPositionSensorMode: DoorPositionSensorMode
        ): Intent = Intent(context, DoorPositionSensorSetupActivity::class.java)
            .putExtra("device_id", deviceId)
            .putExtra("door_position_sensor_serial_number", doorPositionSensorSerialNumber)
            .putExtra("door_position_sensor_mode", doorPositionSensorMode)
    }
}
