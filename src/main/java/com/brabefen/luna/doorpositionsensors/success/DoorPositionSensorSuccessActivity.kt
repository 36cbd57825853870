/*
 * Shows a success screen once a door position sensor has been set up, then reports an OK result
 * back to the launching screen. createIntent stores the sensor's serial number as an extra. The
 * activity reads it lazily and passes it to the view model factory. The screen calls
 * onCompleteSetup to close the activity.
 */
package com.brabefen.luna.doorpositionsensors.success

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModelFactory
import com.brabefen.luna.doorpositionsensors.success.view.DoorPositionSensorSuccessScreen
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DoorPositionSensorSuccessActivity : Hilt_DoorPositionSensorSuccessActivity() {

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context?,
            doorPositionSensorSerialNumber: String
        ): Intent {
            val intent = Intent(context, DoorPositionSensorSuccessActivity::class.java)
            // This key must match the one read by the lazy property below, or the serial number
            // arrives as an empty string.
            intent.putExtra("door_position_sensor_serial_number", doorPositionSensorSerialNumber)
            return intent
        }
    }

    /**
     * Lazy, so the intent is read on first use in composition rather than at construction. A
     * missing extra becomes an empty string via orEmpty.
     */
    private val doorPositionSensorSerialNumber by lazy {
        intent.getStringExtra("door_position_sensor_serial_number").orEmpty()
    }

    /**
     * Inside apply, setResult and finish resolve to the activity, so the caller receives RESULT_OK
     * with ACTIVITY_REQUEST_CODE set to 1.
     */
    fun onCompleteSetup() {
        Intent().apply {
            putExtra("ACTIVITY_REQUEST_CODE", 1)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // This graph has a single destination. The enum name serves as both the start
            // destination and the route, so the two always match.
            NavHost(
                navController = rememberNavController(),
                startDestination = DoorPositionSensorSuccessRoute.ENTRY.name
            ) {
                defaultTransitionComposable(DoorPositionSensorSuccessRoute.ENTRY.name) {
                    // The callback hands the serial number to the assisted factory, so the view
                    // model is built for this sensor and scoped to this navigation entry.
                    val viewModel = hiltViewModel<DoorPositionSensorViewModel, DoorPositionSensorViewModelFactory>(
                        creationCallback = { factory: DoorPositionSensorViewModelFactory ->
                            factory.create(doorPositionSensorSerialNumber)
                        }
                    )
                    DoorPositionSensorSuccessScreen(viewModel, ::onCompleteSetup)
                }
            }
        }
    }

    enum class DoorPositionSensorSuccessRoute {
        ENTRY
    }
}
