/*
 * Lets the user choose how a lock gets Wi-Fi and returns that choice to the calling activity as a
 * result code. createIntent builds the launch intent with the lock id. onCreate enables
 * edge-to-edge before super.onCreate, then shows the Compose screen with its callbacks wired to
 * methods of this activity. Back finishes with RESULT_CANCELED, dismiss hands off to
 * SetupLockActivity, and choosing an option logs a click event, then finishes with one of the
 * companion result codes.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.hilt.navigation.compose.hiltViewModel

import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.ui.setup.chooseWifi.viewmodel.ChooseWifiOptionViewModel
import com.brabefen.luna.ui.setup.setupLock.SetupLockActivity

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LockSelectWifiOptionActivity : Hilt_LockSelectWifiOptionActivity() {

    /**
     * Result codes that onOptionSelected passes to setResult, one for each option it handles.
     */
    companion object {
        const val SETUP_INTEGRATED_WIFI = 2001
        const val START_NEW_BRIDGE_SETUP = 2002
        const val START_EXISTING_REMOTE_DEVICE_SETUP = 2003

        /**
         * The context may be null. The lock id is stored under a fixed extra key, and this class
         * never reads that extra back itself.
         */
        fun createIntent(
            context: Context?,
            lockId: String,
        ) = Intent(context, LockSelectWifiOptionActivity::class.java).apply {
            putExtra("com.brabefen.lock_extras_key", lockId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is turned on before super.onCreate and before any content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setupUI()
    }

    private fun onDismissSetup() {
        // Both the result and finishing are handed to SetupLockActivity, with the fixed code -10.
        SetupLockActivity.sendResultCodeAndFinish(this, -10)
    }

    private fun setupUI() {
        // Screen actions come back through method references to this activity, while screen-level
        // analytics go straight to the tracker object.
        setContent {
            SetupWifiOptionsScreen(
                viewModel = hiltViewModel<ChooseWifiOptionViewModel>(),
                onBackPressed = ::handleOnBackPressed,
                onDismissSetup = ::onDismissSetup,
                onOptionSelected = ::onOptionSelected,
                onTrackingEventTrigger = LockSelectWifiOptionTracker::onTrackingEvent,
            )
        }
    }

    /**
     * Attaches the same ACTIVITY_REQUEST_CODE extra of 1 that onOptionSelected uses, but with
     * RESULT_CANCELED.
     */
    fun handleOnBackPressed() {
        setResult(
            Activity.RESULT_CANCELED,
            Intent().putExtra(
                "ACTIVITY_REQUEST_CODE",
                1,
            ),
        )
        finish()
    }

    fun onOptionSelected(selectedOption: SetupWifiOption) {
        val data = Intent().putExtra(
            "ACTIVITY_REQUEST_CODE",
            1,
        )

        // For each handled option, a ButtonClick is logged. The button class picks the tracker's
        // EventId, and the button name is the option's string resource. Then the matching result
        // code is set. Any other option sets no result.
        when (selectedOption) {
            SetupWifiOption.USE_BUILT_IN_WIFI -> {
                LockSelectWifiOptionTracker.onTrackingEvent(
                    trackingEvent = TrackingEventTrigger.ButtonClick(
                        trackingEventButton = LockSelectWifiOptionTracker.ButtonBuiltInWifi(
                            buttonName = getString(selectedOption.value),
                        ),
                    ),
                )
                setResult(SETUP_INTEGRATED_WIFI, data)
            }
            SetupWifiOption.SETUP_NEW_BRIDGE -> {
                LockSelectWifiOptionTracker.onTrackingEvent(
                    trackingEvent = TrackingEventTrigger.ButtonClick(
                        trackingEventButton = LockSelectWifiOptionTracker.ButtonNewBridge(
                            buttonName = getString(selectedOption.value),
                        ),
                    ),
                )
                setResult(START_NEW_BRIDGE_SETUP, data)
            }
            SetupWifiOption.CONNECT_EXISTING_REMOTE_DEVICE -> {
                LockSelectWifiOptionTracker.onTrackingEvent(
                    trackingEvent = TrackingEventTrigger.ButtonClick(
                        trackingEventButton = LockSelectWifiOptionTracker.ButtonExistingBridge(
                            buttonName = getString(selectedOption.value),
                        ),
                    ),
                )
                setResult(START_EXISTING_REMOTE_DEVICE_SETUP, data)
            }
            else -> {}
        }

        // Runs for every option, so the activity closes even when no result was set, and the
        // caller then gets Android's default RESULT_CANCELED.
        finish()
    }
}
