/*
 * Hosts a four-screen Compose navigation flow (entry, calibration, success, error) for calibrating
 * the door position sensor whose serial number arrives in the launching Intent. The companion's
 * createIntent writes the three extras that the lazy properties read back. One activity-scoped
 * sensor view model serves the entry and success screens. The calibration screen gets its own Hilt
 * view model per destination, created with the same serial number. The launchedFromSettings and
 * launchedAfterReset flags decide how close and back behave.
 */
package com.brabefen.luna.doorpositionsensors.calibration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.doorpositionsensors.calibration.view.DoorPositionSensorCalibrationEntryScreen
import com.brabefen.luna.doorpositionsensors.calibration.view.DoorPositionSensorCalibrationErrorScreen
import com.brabefen.luna.doorpositionsensors.calibration.view.DoorPositionSensorCalibrationScreen
import com.brabefen.luna.doorpositionsensors.calibration.view.DoorPositionSensorCalibrationSuccessScreen
import com.brabefen.luna.doorpositionsensors.calibration.viewmodel.DoorPositionSensorCalibrationViewModel
import com.brabefen.luna.doorpositionsensors.calibration.viewmodel.DoorPositionSensorCalibrationViewModelFactory
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModelFactory
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class DoorPositionSensorCalibrationActivity : Hilt_DoorPositionSensorCalibrationActivity() {

    /**
     * Lazy because the intent is not attached when properties are constructed; a missing extra
     * becomes an empty string, which is still handed to both view model factories.
     */
    private val doorPositionSensorSerialNumber: String by lazy {
        intent.getStringExtra("door_position_sensor_serial_number") ?: ""
    }

    private val launchedFromSettings: Boolean by lazy { intent.getBooleanExtra(LAUNCHED_FROM_SETTINGS, false) }
    private val launchedAfterReset: Boolean by lazy { intent.getBooleanExtra("launched_after_reset", false) }

    /**
     * The extrasProducer runs on first access, passing the serial number to the assisted factory;
     * this one instance is shared by the ENTRY and SUCCESS destinations and survives configuration
     * changes.
     */
    private val viewModel: DoorPositionSensorViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DoorPositionSensorViewModelFactory> {
                it.create(doorPositionSensorSerialNumber)
            }
        }
    )

    /**
     * Hands RESULT_OK plus an ACTIVITY_REQUEST_CODE extra of 1 back to the caller, then finishes;
     * only the success screen is given this callback.
     */
    private fun onContinue() {
        val returnIntent = Intent()
        returnIntent.putExtra("ACTIVITY_REQUEST_CODE", 1)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Does not call finish; leaving this screen depends on what the keychain intent does to the
     * back stack.
     */
    private fun onClose() {
        startActivity(LunaIntents.clearActivityStackToKeychainIntent(this))
    }

    /**
     * When launched after a reset, back is ignored and the activity stays open; otherwise it
     * finishes.
     */
    private fun onNavigationBack() {
        if (launchedAfterReset) return
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LOG.debug("DoorPositionSensorCalibrationActivity $doorPositionSensorSerialNumber")

        setContent {
            val navController = rememberNavController()
            NavHost(
                navController = navController,
                startDestination = "ENTRY"
            ) {
                defaultTransitionComposable("ENTRY") {
                    DoorPositionSensorCalibrationEntryScreen(
                        navController, viewModel, ::onNavigationBack, ::onClose, launchedFromSettings
                    )
                }

                defaultTransitionComposable("CALIBRATION") {
                    // Scoped to the CALIBRATION back stack entry, so a new instance is made when
                    // the destination is newly entered and cleared when it is popped.
                    val viewModel: DoorPositionSensorCalibrationViewModel = hiltViewModel(
                        creationCallback = { factory: DoorPositionSensorCalibrationViewModelFactory ->
                            factory.create(doorPositionSensorSerialNumber)
                        }
                    )

                    // From settings, close only finishes this activity and returns to the caller;
                    // otherwise it goes to the keychain intent.
                    DoorPositionSensorCalibrationScreen(
                        navController, viewModel, if (launchedFromSettings) ::finish else ::onClose,
                        launchedFromSettings
                    )
                }

                // Receives the activity-level model, not the calibration one, so state shown here
                // must live in the shared model.
                defaultTransitionComposable("SUCCESS") {
                    DoorPositionSensorCalibrationSuccessScreen(
                        viewModel, ::onContinue, ::onClose, launchedFromSettings
                    )
                }

                defaultTransitionComposable("ERROR") {
                    DoorPositionSensorCalibrationErrorScreen(
                        navController, if (launchedFromSettings) ::finish else ::onClose, launchedFromSettings
                    )
                }
            }
        }
    }

    companion object {
        const val LAUNCHED_FROM_SETTINGS = "launched_from_settings"
        val LOG: Logger = LoggerFactory.getLogger(DoorPositionSensorCalibrationActivity::class.java.simpleName)

        /**
         * Defaults of false match the defaults used when the extras are read, so omitted flags
         * behave the same as unset extras.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            doorPositionSensorSerialNumber: String,
            launchedFromSettings: Boolean = false,
            launchedAfterReset: Boolean = false
        ): Intent {
            return Intent(context, DoorPositionSensorCalibrationActivity::class.java)
                .putExtra("door_position_sensor_serial_number", doorPositionSensorSerialNumber)
                .putExtra(LAUNCHED_FROM_SETTINGS, launchedFromSettings)
                .putExtra("launched_after_reset", launchedAfterReset)
        }
    }
}
