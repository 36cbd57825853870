/*
 * Runs the door position sensor reset flow as a Compose navigation graph inside one activity. The
 * sensor id and serial number arrive as intent extras set by createIntent. The serial number keys
 * a sensor view model shared by the entry and success routes. Both values key a reset view model
 * that exists only while the reset route is on the back stack. Cancelling from the entry or error
 * routes opens the settings activity and closes this one, while the success route only closes it.
 */
package com.brabefen.luna.doorpositionsensors.reset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModelFactory
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorResetErrorType
import com.brabefen.luna.doorpositionsensors.reset.view.DoorPositionSensorResetErrorScreen
import com.brabefen.luna.doorpositionsensors.reset.view.DoorPositionSensorResetEntryScreen
import com.brabefen.luna.doorpositionsensors.reset.view.DoorPositionSensorResetScreen
import com.brabefen.luna.doorpositionsensors.reset.view.DoorPositionSensorResetSuccessScreen
import com.brabefen.luna.doorpositionsensors.reset.viewmodel.DoorPositionSensorResetViewModel
import com.brabefen.luna.doorpositionsensors.reset.viewmodel.DoorPositionSensorResetViewModelFactory
import com.brabefen.luna.doorpositionsensors.settings.DoorPositionSensorSettingsActivity
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Activity for resetting a door position sensor.
 */
@AndroidEntryPoint
internal class DoorPositionSensorResetActivity : Hilt_DoorPositionSensorResetActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, doorPositionSensorId: String, doorPositionSensorSerialNumber: String): Intent {
            // The extra keys set here must match the keys read by the lazy properties below, or
            // the reads fall back to an empty string.
            return Intent(context, DoorPositionSensorResetActivity::class.java)
                .putExtra("door_position_sensor_id", doorPositionSensorId)
                .putExtra("door_position_sensor_serial_number", doorPositionSensorSerialNumber)
        }

        val LOG: Logger = LoggerFactory
            .getLogger(DoorPositionSensorResetActivity::class.java.simpleName)
    }

    /**
     * Read lazily so the intent is first touched after the activity is attached, not during
     * construction; a missing extra becomes an empty string instead of null.
     */
    private val doorPositionSensorId by lazy {
        intent.getStringExtra("door_position_sensor_id") ?: ""
    }

    private val doorPositionSensorSerialNumber by lazy {
        intent.getStringExtra("door_position_sensor_serial_number") ?: ""
    }

    /**
     * Hilt passes the serial number to the assisted factory through the creation callback. The
     * instance is scoped to the activity, so the entry and success routes see the same state.
     */
    private val viewModel: DoorPositionSensorViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DoorPositionSensorViewModelFactory> { factory ->
                factory.create(doorPositionSensorSerialNumber)
            }
        }
    )

    /**
     * Finishing after starting settings takes this activity off the back stack, so going back from
     * settings does not return to the reset flow.
     */
    fun onCancel() {
        startActivity(DoorPositionSensorSettingsActivity.createIntent(this, doorPositionSensorId))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val navController = rememberNavController()

            // Routes are matched by exact string, and ENTRY is the first screen shown. The entry,
            // reset and error screens get the controller to move between these routes.
            NavHost(navController = navController, startDestination = "ENTRY") {
                defaultTransitionComposable(route = "ENTRY") {
                    DoorPositionSensorResetEntryScreen(
                        controller = navController,
                        doorPositionSensorViewModel = viewModel,
                        onNavigateBack = ::onCancel
                    )
                }

                defaultTransitionComposable(route = "RESET") {
                    // The owner here is the RESET back stack entry, so a new reset view model is
                    // built with both ids each time the route is entered and cleared when it is
                    // popped.
                    val resetViewModel = hiltViewModel<
                            DoorPositionSensorResetViewModel, DoorPositionSensorResetViewModelFactory
                            >(
                        creationCallback = { factory ->
                            factory.create(doorPositionSensorId, doorPositionSensorSerialNumber)
                        }
                    )
                    DoorPositionSensorResetScreen(
                        controller = navController,
                        resetViewModel = resetViewModel
                    )
                }

                defaultTransitionComposable(route = "SUCCESS") {
                    // On success the activity only finishes, with no jump to settings as in
                    // onCancel.
                    DoorPositionSensorResetSuccessScreen(
                        doorPositionSensorViewModel = viewModel,
                        onDone = ::finish
                    )
                }

                defaultTransitionComposable(route = "NO_CONNECTION") {
                    // The NO_CONNECTION and ERROR routes show the same screen and differ only in
                    // the error type passed.
                    DoorPositionSensorResetErrorScreen(
                        controller = navController,
                        doorPositionSensorResetErrorType = DoorPositionSensorResetErrorType.NO_CONNECTION,
                        onCancel = ::onCancel
                    )
                }

                defaultTransitionComposable(route = "ERROR") {
                    DoorPositionSensorResetErrorScreen(
                        controller = navController,
                        doorPositionSensorResetErrorType = DoorPositionSensorResetErrorType.ERROR,
                        onCancel = ::onCancel
                    )
                }
            }
        }
    }
}
