/*
 * Shows the device-found screen for a door position sensor whose serial number arrives as an
 * intent extra set by createIntent. On first composition it asks SetupResourcesViewModel to
 * validate that serial number, then observes the view model's setupResourceResult and copies each
 * successful response into Compose state that feeds the screen's image, title and description.
 * Continue returns RESULT_OK to the caller and finishes, while the close icon opens a quit dialog
 * whose quit action starts the intent from LunaIntents.clearActivityStackToKeychainIntent.
 */
package com.brabefen.luna.doorpositionsensors.devicefound

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupResourcesViewModel
import com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound.DeviceFoundScreen
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class DoorPositionSensorDeviceFoundActivity : Hilt_DoorPositionSensorDeviceFoundActivity() {

    /**
     * Read lazily so the intent is only touched once the activity is running; a missing extra
     * becomes an empty string, which is still validated and shown.
     */
    private val doorPositionSensorSerialNumber: String by lazy {
        intent.getStringExtra(EXTRA_SERIAL_NUMBER).orEmpty()
    }

    private val viewModel: SetupResourcesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NavHost(navController = rememberNavController(), startDestination = "DEVICE_FOUND") {
                defaultTransitionComposable(route = "DEVICE_FOUND") {
                    val showQuitDialog = remember { mutableStateOf(false) }
                    val getSetupResourcesStatus = viewModel.setupResourceResult.observeAsState()
                    val setupResourcesResponse = remember { mutableStateOf<SetupResourcesResponse?>(null) }

                    // Keyed on a serial number that never changes within this activity, so
                    // validation runs once when the destination enters composition, not on every
                    // recomposition.
                    LaunchedEffect(doorPositionSensorSerialNumber) {
                        validateSerialNumber()
                    }

                    // Re-runs each time the observed result changes; a Failure leaves the last
                    // held response in place, so the screen keeps showing it, or keeps loading if
                    // none arrived.
                    LaunchedEffect(getSetupResourcesStatus.value) {
                        handleSetupResourcesResult(getSetupResourcesStatus.value) {
                            setupResourcesResponse.value = it
                        }
                    }

                    val brandedImageURL = setupResourcesResponse.value?.deviceBrandedImageURL
                    val deviceName = setupResourcesResponse.value?.appDevices?.publicName
                    val publicIntroductionText = setupResourcesResponse.value?.publicIntroductionText
                    // Example: before any Success the response is null, so isLoading is true and
                    // image, title and description are all null.
                    val isNotSetupShouldHaveImageURL = setupResourcesResponse.value == null

                    DeviceFoundScreen(
                        onCloseIcon = { showQuitDialog.value = true },
                        serialNumber = doorPositionSensorSerialNumber,
                        productImage = brandedImageURL,
                        title = deviceName,
                        description = publicIntroductionText,
                        onContinueClicked = { onContinue() },
                        onDeviceInstalledClick = {},
                        isLoading = isNotSetupShouldHaveImageURL,
                        showInstallationOptional = false
                    )

                    if (showQuitDialog.value) {
                        QuitConfirmationAlertDialog.Compose(
                            type = QuitConfirmationAlertDialog.Type.QuitDoorPositionSensorSetup,
                            onCancel = { showQuitDialog.value = false },
                            onQuit = {
                                onClose()
                            }
                        )
                    }
                }
            }
        }
    }

    private fun onClose() {
        startActivity(LunaIntents.clearActivityStackToKeychainIntent(this))
    }

    private fun onContinue() {
        // The caller receives RESULT_OK with an ACTIVITY_REQUEST_CODE extra of 1.
        val intent = Intent().apply {
            putExtra("ACTIVITY_REQUEST_CODE", 1)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun validateSerialNumber() {
        viewModel.validateSerialNumber(doorPositionSensorSerialNumber, false)
    }

    /**
     * Success stores its value through updateModel, Failure only logs without calling updateModel,
     * and a null or any other result clears the held response to null.
     */
    private fun handleSetupResourcesResult(value: ViewModelResult<SetupResourcesResponse>?, updateModel: (SetupResourcesResponse?) -> Unit) {
        when (value) {
            is ViewModelResult.Failure -> {
                LOG.error("Failed to fetch setup resources: ${value.error}")
            }
            is ViewModelResult.Success -> {
                updateModel(value.value)
            }
            else -> {
                updateModel(null)
            }
        }
    }

    companion object {

        private val LOG: Logger = LoggerFactory.getLogger(DoorPositionSensorDeviceFoundActivity::class.java)
        private const val EXTRA_SERIAL_NUMBER = "serial_number"

        @JvmStatic
        fun createIntent(context: Context?, doorPositionSensorSerialNumber: String): Intent {
            return Intent(context, DoorPositionSensorDeviceFoundActivity::class.java).putExtra(EXTRA_SERIAL_NUMBER, doorPositionSensorSerialNumber)
        }
    }
}
