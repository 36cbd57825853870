/*
 * Shows a Compose screen for a device whose serial number is already registered. It offers three
 * actions: go to house settings, quit setup after a confirmation dialog, or go back. onCreate
 * reads the setup resources and serial number from the extras that createIntent writes, and throws
 * if either is missing. Both navigation actions look up the house from serialNumber, so they rely
 * on onCreate having set it. Every close uses a slide animation.
 */
package com.brabefen.luna.ui.setup.deviceregistered

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.framework.BaseActivity
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.User
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.LunaIntents

@Deprecated("using ErrorValidatingSerialNumberAlreadyRegisteredToSelfScreen")
class DeviceAlreadyRegisteredActivity : BaseActivity() {

    /**
     * Set only in onCreate; reading either property before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var setupResourceResponse: SetupResourcesResponse
    lateinit var serialNumber: String

    // House of the keypad-equipped lock whose keypad matches the serial number, or "" if none
    private fun findHouseId(): String {
        val locks = User.currentUser().locks()
        // Filtering on hasKeypad first means keypad is only read on locks that report one.
        return locks.filter { it.hasKeypad() }
            .firstOrNull { it.keypad.serial == this.serialNumber }?.houseID.orEmpty()
    }

    fun handleBackPress() {
        finish()
    }

    fun navigateToHouse() {
        // When no lock matches, the empty house id is still passed to the task builder.
        LunaIntents.clearActivityStackToHouseTaskBuilder(this, findHouseId()).startActivities()
    }

    fun navigateToHouseSettings() {
        LunaIntents.clearActivityStackToHouseSettingsTaskBuilder(this, findHouseId()).startActivities()
    }

    override fun finish() {
        super.finish()
        // Setting the transition right after super.finish gives every close, including
        // handleBackPress, the same slide animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one used in createIntent exactly. Missing extras or a null
        // parcelable throws IllegalArgumentException and aborts creation.
        this.setupResourceResponse = intent.extras?.let {
            Compatibility.getParcelableCompat(it, "DeviceAlreadyRegisterd_SetupResources",
                SetupResourcesResponse::class.java
            )
        } ?: throw IllegalArgumentException("Required value was null.")
        this.serialNumber =
            intent.extras?.getString("SerialNumber") ?: throw IllegalArgumentException(
                "Required value was null."
            )

        setContent {
            // Remembered state for the dialog: the second action sets it true, Cancel sets it
            // false, and Quit clears the stack back to the house.
            val showQuitDialog = remember { mutableStateOf(false) }
            DeviceAlreadyRegisteredScreen(
                firstAction = { navigateToHouseSettings() },
                secondAction = { showQuitDialog.value = true },
                thirdAction = { handleBackPress() },
            )
            if (showQuitDialog.value) {
                QuitConfirmationAlertDialog.Compose(
                    type = QuitConfirmationAlertDialog.Type.QuitDeviceSetup,
                    onCancel = { showQuitDialog.value = false },
                    onQuit = { navigateToHouse() },
                )
            }
        }
    }

    companion object {
        /**
         * setupResources may be null here, but onCreate requires it, so passing null makes the
         * activity throw at launch.
         */
        fun createIntent(
            context: Context,
            setupResources: SetupResourcesResponse?,
            serialNumber: String
        ): Intent {
            return Intent(context, DeviceAlreadyRegisteredActivity::class.java)
                .putExtra("DeviceAlreadyRegisterd_SetupResources", setupResources)
                .putExtra("SerialNumber", serialNumber)
        }
    }
}
