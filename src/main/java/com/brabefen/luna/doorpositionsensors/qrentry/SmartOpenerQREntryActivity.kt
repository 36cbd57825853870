/*
 * Shows one Compose screen for entering a smart opener by QR code, hosted in a navigation graph
 * that has a single route. The screen gets a DeviceResourceViewModel from Hilt through its
 * assisted factory. Its two callbacks lead out of this activity: setup starts
 * AddDeviceActivityReskinned, and close starts the intent built by
 * LunaIntents.clearActivityStackToKeychainIntent. Callers get the launch intent from createIntent.
 */
package com.brabefen.luna.doorpositionsensors.qrentry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.doorpositionsensors.qrentry.view.SmartOpenerQREntryScreen
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.reskin.AddDeviceActivityReskinned
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SmartOpenerQREntryActivity : Hilt_SmartOpenerQREntryActivity() {

    /**
     * Constant names serve as route strings, so ENTRY is both the start destination and the only
     * registered route; a new screen needs a constant and a matching composable.
     */
    enum class SmartOpenerQREntryRoute {
        ENTRY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val navController = rememberNavController()
            NavHost(
                navController = navController,
                startDestination = SmartOpenerQREntryRoute.ENTRY.name
            ) {
                defaultTransitionComposable(route = SmartOpenerQREntryRoute.ENTRY.name) {
                    // hiltViewModel scopes the view model to this route's back stack entry, so
                    // factory.create() runs only when that entry has no instance yet.
                    SmartOpenerQREntryScreen(
                        deviceResourceViewModel = hiltViewModel<DeviceResourceViewModel, DeviceResourceViewModelFactory> { factory ->
                            factory.create()
                        },
                        onSetupDevice = { onSetupDevice() },
                        onClose = { onClose() }
                    )
                }
            }
        }
    }

    private fun onClose() {
        startActivity(LunaIntents.clearActivityStackToKeychainIntent(this))
    }

    /**
     * The activity is not finished here, so pressing back from device setup returns to this
     * screen.
     */
    fun onSetupDevice() {
        startActivity(Intent(this, AddDeviceActivityReskinned::class.java))
    }

    companion object {
        /**
         * Lets Java callers write SmartOpenerQREntryActivity.createIntent without going through
         * Companion.
         */
        @JvmStatic
        fun createIntent(context: Context?): Intent {
            return Intent(context, SmartOpenerQREntryActivity::class.java)
        }
    }

}
