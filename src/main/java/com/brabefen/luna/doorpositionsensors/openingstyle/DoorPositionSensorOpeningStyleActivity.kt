/*
 * Hosts the opening style screen in a Compose activity. The caller builds the launch intent with
 * createIntent, which stores the sensor id and serial number as extras. On creation, those extras
 * are read and passed to an assisted Hilt factory that builds the view model. The screen then gets
 * two callbacks: one closes the activity, the other reports success to the caller.
 */
package com.brabefen.luna.doorpositionsensors.openingstyle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.doorpositionsensors.openingstyle.view.DoorPositionSensorOpeningStyleScreen
import com.brabefen.luna.doorpositionsensors.openingstyle.viewmodel.DoorPositionSensorOpeningStyleViewModel
import com.brabefen.luna.doorpositionsensors.openingstyle.viewmodel.DoorPositionSensorOpeningStyleViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class DoorPositionSensorOpeningStyleActivity : Hilt_DoorPositionSensorOpeningStyleActivity() {
    /**
     * Lazy defers reading the intent until first use after onCreate. A missing extra becomes an
     * empty string, so the factory never receives null.
     */
    private val doorPositionSensorIdLazy = lazy { intent.getStringExtra(DOOR_POSITION_SENSOR_ID).orEmpty() }
    private val doorPositionSensorSerialNumberLazy = lazy {
        intent.getStringExtra(DOOR_POSITION_SENSOR_SERIAL_NUMBER).orEmpty()
    }

    private fun getDoorPositionSensorId(): String = doorPositionSensorIdLazy.value

    private fun getDoorPositionSensorSerialNumber(): String = doorPositionSensorSerialNumberLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The factory lambda runs only when no view model exists yet for this activity. After
            // recomposition or a configuration change, the existing instance is returned.
            val viewModel =
                hiltViewModel<DoorPositionSensorOpeningStyleViewModel, DoorPositionSensorOpeningStyleViewModelFactory> {
                        factory -> factory.create(getDoorPositionSensorId(), getDoorPositionSensorSerialNumber())
                }

            // Calling finish directly leaves the default RESULT_CANCELED, while onSuccess sets
            // RESULT_OK first.
            DoorPositionSensorOpeningStyleScreen(viewModel, ::finish, ::onSuccess)
        }
    }

    // Reports success to the caller with request code 1 and closes the screen.
    internal fun onSuccess() {
        val data = Intent()
        data.putExtra("ACTIVITY_REQUEST_CODE", 1)
        // The result must be set before finish so the caller receives RESULT_OK with the data.
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(DoorPositionSensorOpeningStyleActivity::class.java.simpleName)
        /**
         * These keys are shared by createIntent and the lazy readers. If only one side changes,
         * the readers fall back to empty strings.
         */
        private const val DOOR_POSITION_SENSOR_ID = "door_position_sensor_id"
        private const val DOOR_POSITION_SENSOR_SERIAL_NUMBER = "door_position_sensor_serial_number"

        @JvmStatic
        fun createIntent(context: Context, doorPositionSensorId: String, doorPositionSensorSerialNumber: String): Intent =
            Intent(context, DoorPositionSensorOpeningStyleActivity::class.java)
                .putExtra(DOOR_POSITION_SENSOR_ID, doorPositionSensorId)
                .putExtra(DOOR_POSITION_SENSOR_SERIAL_NUMBER, doorPositionSensorSerialNumber)
    }
}
