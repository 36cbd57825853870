/*
 * Hosts a Compose navigation graph with one route that shows the QR entry screen and passes the
 * activity's setup and close handlers to it. Beginning setup returns RESULT_OK to the caller and
 * finishes, while closing starts the intent from LunaIntents.clearActivityStackToKeychainIntent.
 */
package com.brabefen.luna.doorpositionsensors.qrentry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.doorpositionsensors.qrentry.view.DoorPositionSensorQREntryScreen
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DoorPositionSensorQREntryActivity : Hilt_DoorPositionSensorQREntryActivity() {

    /**
     * Routes are keyed by their .name strings, so renaming a constant changes the destination key.
     */
    enum class DoorPositionSensorQREntryRoute {
        ENTRY
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context?): Intent {
            return Intent(context, DoorPositionSensorQREntryActivity::class.java)
        }
    }

    /**
     * Does not call finish() itself.
     */
    private fun onClose() {
        startActivity(LunaIntents.clearActivityStackToKeychainIntent(this))
    }

    fun onBeginSetup() {
        val intent = Intent()
        // setResult must come before finish() for the caller to receive this extra of 1.
        intent.putExtra("ACTIVITY_REQUEST_CODE", 1)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()

            NavHost(navController = navController, startDestination = DoorPositionSensorQREntryRoute.ENTRY.name) {
                defaultTransitionComposable(DoorPositionSensorQREntryRoute.ENTRY.name) {
                    // The view model comes from its assisted factory with no arguments and is
                    // scoped to this destination's back stack entry.
                    DoorPositionSensorQREntryScreen(
                        deviceResourceViewModel = hiltViewModel<DeviceResourceViewModel, DeviceResourceViewModelFactory>(
                            creationCallback = { factory -> factory.create() }
                        ),
                        onBeginSetup = this@DoorPositionSensorQREntryActivity::onBeginSetup,
                        onClose = this@DoorPositionSensorQREntryActivity::onClose,
                    )
                }
            }
        }
    }
}
