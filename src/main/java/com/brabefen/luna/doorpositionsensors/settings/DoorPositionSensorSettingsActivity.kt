/*
 * Hosts the settings screen for one door position sensor, whose id arrives as an intent extra and
 * keys the view model. Compose renders a single navigation destination, and the screen gets this
 * activity's private handlers as callbacks. Each handler starts another activity, either with this
 * sensor's id, with the serial number the screen reports, or with both. The sensor info is
 * reloaded on every resume, so changes made in those activities show on return.
 */
package com.brabefen.luna.doorpositionsensors.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.doorpositionsensors.calibration.DoorPositionSensorCalibrationActivity
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode
import com.brabefen.luna.doorpositionsensors.openingstyle.DoorPositionSensorOpeningStyleActivity
import com.brabefen.luna.doorpositionsensors.ota.DoorPositionSensorFirmwareUpdateActivity
import com.brabefen.luna.doorpositionsensors.reset.DoorPositionSensorResetActivity
import com.brabefen.luna.doorpositionsensors.settings.view.DoorPositionSensorSettingsScreen
import com.brabefen.luna.doorpositionsensors.settings.viewmodel.DoorPositionSensorSettingsViewModel
import com.brabefen.luna.doorpositionsensors.settings.viewmodel.DoorPositionSensorSettingsViewModelFactory
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.utils.InstallInstructionsType
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class DoorPositionSensorSettingsActivity : Hilt_DoorPositionSensorSettingsActivity() {
    companion object {
        /**
         * This one key is used both to write the extra in createIntent and to read it back in
         * doorPositionSensorId.
         */
        private const val DOOR_POSITION_SENSOR_ID_KEY = "door_position_sensor_id"

        val LOG: Logger =
            LoggerFactory.getLogger(DoorPositionSensorSettingsActivity::class.java.simpleName)

        @JvmStatic
        fun createIntent(context: Context, doorPositionSensorId: String): Intent {
            return Intent(context, DoorPositionSensorSettingsActivity::class.java)
                .putExtra(DOOR_POSITION_SENSOR_ID_KEY, doorPositionSensorId)
        }
    }

    /**
     * A missing extra becomes an empty string rather than null, so the view model factory still
     * gets a non-null id.
     */
    private val doorPositionSensorId: String by lazy {
        intent.getStringExtra(DOOR_POSITION_SENSOR_ID_KEY).orEmpty()
    }

    /**
     * On first access, the Hilt creation callback hands the lazily read sensor id to the assisted
     * factory. The same instance is kept across configuration changes, so the id is read only once
     * per view model.
     */
    val viewModel: DoorPositionSensorSettingsViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DoorPositionSensorSettingsViewModelFactory> { factory ->
                factory.create(doorPositionSensorId)
            }
        }
    )

    /**
     * The only use is building the troubleshooting intent in onTroubleshoot.
     */
    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            NavHost(navController = navController, startDestination = "ENTRY") {
                defaultTransitionComposable("ENTRY") {
                    // The callbacks are passed by position, so this order must match the parameter
                    // order of DoorPositionSensorSettingsScreen.
                    DoorPositionSensorSettingsScreen(
                        viewModel,
                        ::onDoorOpenerStyle,
                        ::onFirmwareUpdate,
                        ::onCalibrateDevice,
                        ::onFactoryReset,
                        ::onInstallationGuide,
                        ::onTroubleshoot,
                        ::finish,
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from calibration, opening style, or
        // firmware update, so the screen shows fresh data.
        viewModel.getDoorPositionSensorInfo()
    }

    /**
     * Any mode other than TILT or MAGNET falls back to the unrecognized-device instructions.
     */
    private fun getInstallInstructionsType(mode: DoorPositionSensorMode): InstallInstructionsType {
        return when(mode) {
            DoorPositionSensorMode.TILT ->
                InstallInstructionsType.DpsTiltInstallInstructions
            DoorPositionSensorMode.MAGNET ->
                InstallInstructionsType.DpsMagnetInstallInstructions
            else ->
                InstallInstructionsType.UnrecognizedDeviceInstallInstructions
        }
    }

    /**
     * Unlike the other handlers, this one passes only the serial number, and it flags the launch
     * as coming from settings.
     */
    private fun onCalibrateDevice(doorPositionSensorSerialNumber: String) {
        startActivity(
            DoorPositionSensorCalibrationActivity.createIntent(
                this,
                doorPositionSensorSerialNumber,
                launchedFromSettings = true
            )
        )
    }

    private fun onDoorOpenerStyle(doorPositionSensorSerialNumber: String) {
        startActivity(
            DoorPositionSensorOpeningStyleActivity.createIntent(
                this,
                doorPositionSensorId,
                doorPositionSensorSerialNumber,
            )
        )
    }

    private fun onFactoryReset(doorPositionSensorSerialNumber: String) {
        startActivity(
            DoorPositionSensorResetActivity.createIntent(
                this,
                doorPositionSensorId,
                doorPositionSensorSerialNumber,
            )
        )

        // After a factory reset, this settings activity is closed so the user does not return to
        // settings for the reset sensor.
        finish()
    }

    private fun onFirmwareUpdate(doorPositionSensorSerialNumber: String) {
        startActivity(
            DoorPositionSensorFirmwareUpdateActivity.createIntent(
                this,
                doorPositionSensorId,
                doorPositionSensorSerialNumber,
                true,
            )
        )
    }

    /**
     * The sensor mode only chooses which instructions type the webview shows. Every other argument
     * is fixed.
     */
    private fun onInstallationGuide(doorPositionSensorMode: DoorPositionSensorMode) {
        startActivity(
            DeviceInstallationWebviewActivity.createIntent(
                this,
                UniversalDeviceId.RABJERG.value,
                null,
                null,
                230,
                getInstallInstructionsType(doorPositionSensorMode),
            )
        )
    }

    private fun onTroubleshoot() {
        startActivity(
            brandedUrlCreator.getBrandedIntent(Urls.DOOR_POSITION_SENSOR_TROUBLESHOOTING)
        )
    }
}
