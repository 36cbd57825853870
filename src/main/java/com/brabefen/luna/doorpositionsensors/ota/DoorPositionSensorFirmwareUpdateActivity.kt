/*
 * Runs a door position sensor's firmware update as a Compose navigation graph inside one activity.
 * The sensor id, serial number and a settings flag come from launch extras and are read lazily on
 * first use. The flow starts at CHECK, and the update, success and error routes each build a Hilt
 * view model through an assisted factory from those values plus any route arguments. The check,
 * update and error screens get the nav controller to move between routes. The success and error
 * screens end the flow through onContinue, which returns an OK result and finishes.
 */
package com.brabefen.luna.doorpositionsensors.ota

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModelFactory
import com.brabefen.luna.doorpositionsensors.ota.view.DoorPositionSensorFirmwareUpdateCheckScreen
import com.brabefen.luna.doorpositionsensors.ota.view.DoorPositionSensorFirmwareUpdateErrorScreen
import com.brabefen.luna.doorpositionsensors.ota.view.DoorPositionSensorFirmwareUpdateErrorType
import com.brabefen.luna.doorpositionsensors.ota.view.DoorPositionSensorFirmwareUpdateScreen
import com.brabefen.luna.doorpositionsensors.ota.view.DoorPositionSensorFirmwareUpdateSuccessScreen
import com.brabefen.luna.doorpositionsensors.ota.viewmodel.DoorPositionSensorFirmwareUpdateCheckViewModel
import com.brabefen.luna.doorpositionsensors.ota.viewmodel.DoorPositionSensorFirmwareUpdateCheckViewModelFactory
import com.brabefen.luna.doorpositionsensors.ota.viewmodel.DoorPositionSensorFirmwareUpdateViewModel
import com.brabefen.luna.doorpositionsensors.ota.viewmodel.DoorPositionSensorFirmwareUpdateViewModelFactory
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Activity hosting the OTA update flow.
 */
@AndroidEntryPoint
class DoorPositionSensorFirmwareUpdateActivity :  Hilt_DoorPositionSensorFirmwareUpdateActivity() {

    /**
     * Static members for the [DoorPositionSensorFirmwareUpdateActivity].
     */
    companion object {
        /**
         * Logger named after the class's simple name rather than its full name.
         */
        val LOG: Logger = LoggerFactory.getLogger(DoorPositionSensorFirmwareUpdateActivity::class.java.simpleName)

        /**
         * Builds the launch intent. The extra keys must match the ones the lazy providers below
         * read, or those values fall back to an empty string or false. The context is nullable and
         * passed straight to the Intent constructor.
         */
        @JvmStatic
        fun createIntent(
            context: Context?,
            doorPositionSensorId: String,
            doorPositionSensorSerialNumber: String,
            launchedFromSettings: Boolean = false,
        ): Intent {
            return Intent(context, DoorPositionSensorFirmwareUpdateActivity::class.java)
                .putExtra("door_position_sensor_id", doorPositionSensorId)
                .putExtra("door_position_sensor_serial_number", doorPositionSensorSerialNumber)
                .putExtra("launched_from_settings", launchedFromSettings)
        }
    }

    /**
     * Lazy, so the intent is read on first use from the composition's factory callbacks, not when
     * the activity is constructed. A missing extra gives an empty string.
     */
    private val doorPositionSensorIdProvider = lazy {
        this.intent.getStringExtra("door_position_sensor_id") ?: ""
    }

    /**
     * Every read returns the single value the lazy provider cached.
     */
    private val doorPositionSensorId: String get() {
        return doorPositionSensorIdProvider.value
    }

    /**
     * Same lazy pattern as the id. A missing serial number gives an empty string, which is then
     * passed to all three factories that take it.
     */
    private val doorPositionSensorSerialNumberProvider = lazy {
        this.intent.getStringExtra("door_position_sensor_serial_number") ?: ""
    }

    private val doorPositionSensorSerialNumber: String get() {
        return doorPositionSensorSerialNumberProvider.value
    }

    /**
     * A missing flag reads as false, so only callers that pass true get the settings variant of
     * the success screen.
     */
    private val launchedFromSettingsProvider = lazy {
        this.intent.getBooleanExtra("launched_from_settings", false)
    }

    private val launchedFromSettings: Boolean get() {
        return launchedFromSettingsProvider.value
    }

    /**
     * Create the [DoorPositionSensorFirmwareUpdateActivity] for handling the OTA flow.
     *
     * @param savedInstanceState The saved instance state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val navController = rememberNavController()

            // Routes are plain strings, so any navigation must build the same pattern, for example
            // UPDATE/1.2.3 or ERROR/2/1.2.3, for its arguments to be parsed here.
            NavHost(navController = navController, startDestination = "CHECK") {

                defaultTransitionComposable(route = "CHECK") {
                    // hiltViewModel scopes the view model to this back stack entry, so the
                    // assisted factory runs once per entry, not on every recomposition.
                    val viewModel: DoorPositionSensorFirmwareUpdateCheckViewModel = hiltViewModel(
                        creationCallback = { factory: DoorPositionSensorFirmwareUpdateCheckViewModelFactory ->
                            factory.create(doorPositionSensorId, doorPositionSensorSerialNumber)
                        }
                    )

                    DoorPositionSensorFirmwareUpdateCheckScreen(
                        controller = navController,
                        firmwareUpdateCheckViewModel = viewModel
                    )
                }

                // The firmware version arrives as a path segment, and the empty default applies
                // when the argument is absent.
                defaultTransitionComposable(
                    route = "UPDATE/{firmware_version}",
                    arguments = listOf(
                        navArgument("firmware_version") {
                            this.type = NavType.StringType
                            this.defaultValue = ""
                        }
                    )
                ) {
                    // it is the back stack entry, and null arguments fall back to an empty version
                    // string before the factory receives it.
                    val viewModel: DoorPositionSensorFirmwareUpdateViewModel = hiltViewModel(
                        creationCallback = { factory: DoorPositionSensorFirmwareUpdateViewModelFactory ->
                            val firmwareVersion = it.arguments?.getString("firmware_version") ?: ""
                            factory.create(doorPositionSensorId, doorPositionSensorSerialNumber, firmwareVersion)
                        }
                    )

                    DoorPositionSensorFirmwareUpdateScreen(
                        controller = navController,
                        firmwareUpdateViewModel = viewModel
                    )
                }

                // The success view model needs only the serial number, not the id or version.
                defaultTransitionComposable(route = "SUCCESS") {
                    val viewModel: DoorPositionSensorViewModel = hiltViewModel(
                        creationCallback = { factory: DoorPositionSensorViewModelFactory ->
                            factory.create(doorPositionSensorSerialNumber)
                        }
                    )

                    // isDone takes the settings flag, so the success screen can differ when it was
                    // opened from settings. Either way its continue action ends the activity.
                    DoorPositionSensorFirmwareUpdateSuccessScreen(
                        doorPositionSensorViewModel = viewModel,
                        onContinue = ::onContinue,
                        isDone = launchedFromSettings
                    )
                }

                defaultTransitionComposable(
                    route = "ERROR/{error_type}/{firmware_version}",
                    arguments = listOf(
                        navArgument("error_type") {
                            // The error type travels as an Int and is mapped back through fromInt.
                            // If no int is available, the CHECK_FAILED value is used instead.
                            this.type = NavType.IntType
                            this.defaultValue = DoorPositionSensorFirmwareUpdateErrorType.CHECK_FAILED.value
                        },
                        navArgument("firmware_version") {
                            this.type = NavType.StringType
                            this.defaultValue = ""
                        }
                    )) { backStackEntry ->
                    val errorType =
                        DoorPositionSensorFirmwareUpdateErrorType.fromInt(backStackEntry.arguments?.getInt("error_type")
                            ?: DoorPositionSensorFirmwareUpdateErrorType.CHECK_FAILED.value)
                    // An empty version is passed on to the error screen when the route did not
                    // supply one.
                    val firmwareVersion = backStackEntry.arguments?.getString("firmware_version") ?: ""

                    // Choosing to update later runs the same onContinue as success, so the caller
                    // gets RESULT_OK in both cases.
                    DoorPositionSensorFirmwareUpdateErrorScreen(
                        controller = navController,
                        errorType = errorType,
                        firmwareVersion = firmwareVersion,
                        onUpdateLater = ::onContinue,
                    )
                }
            }
        }
    }

    /**
     * Handler for the screens' continue actions: sets an OK result and finishes.
     */
    private fun onContinue() {
        // The result intent carries an ACTIVITY_REQUEST_CODE extra of 1 for the caller to read.
        val intent = Intent()
        intent.putExtra(
            "ACTIVITY_REQUEST_CODE",
            1
        )
        setResult(RESULT_OK, intent)

        // finish runs after setResult so that the caller receives the OK result and its extra.
        this@DoorPositionSensorFirmwareUpdateActivity.finish()
    }

}
