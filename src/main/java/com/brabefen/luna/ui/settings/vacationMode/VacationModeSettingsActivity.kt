package com.brabefen.luna.ui.settings.vacationMode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.brabefen.luna.R
import com.brabefen.luna.model.Lock
import com.brabefen.luna.ui.setup.setupWifi.StartWifiSetupActivity
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class VacationModeSettingsActivity : AppCompatActivity() {

    // The view model is created by its assisted factory with the lock id passed in the intent
    val viewModel: VacationModeViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<VacationModeViewModelFactory> { factory ->
                factory.create(intent?.getStringExtra(LOCK_EXTRAS_KEY) ?: "")
            }
        }
    )

    /**
     * Registered as a property initializer so that registration happens before the activity is
     * started, which the result API requires.
     */
    private val wifiSetupLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // A successful Wi-Fi setup may change what vacation mode offers, so its state is
                // fetched again.
                viewModel.getVacationMode()
            }
            Activity.RESULT_CANCELED -> {
                logger.debug("Wifi setup flow cancelled. Do nothing.")
            }
            else -> {
                logger.debug("Wifi setup activity finished with result code ${result.resultCode}")
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(VacationModeSettingsActivity::class.java)
        /**
         * Shared by createIntent and the view model factory; a missing extra reaches the factory
         * as an empty id.
         */
        const val LOCK_EXTRAS_KEY = "lock_extras"

        @JvmStatic
        fun createIntent(context: Context, lock: Lock): Intent {
            return Intent(context, VacationModeSettingsActivity::class.java).apply {
                putExtra(LOCK_EXTRAS_KEY, lock.id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Passes the window's current status bar color so the screen can match it.
            val statusBarColor = this.window.statusBarColor

            VacationModeStateFull(
                statusBarColor = statusBarColor,
                viewModel = viewModel,
                onBackClick = { finish() },
                onSetupWifiClick = {
                    MaterialDialog.Builder(this)
                        .title(getString(R.string.wifi_is_required))
                        .content(getString(R.string.vacation_mode_wifi_setup_descriprion))
                        .positiveText(getString(R.string.setup_wifi))
                        .onPositive { _, _ ->
                            val lock = viewModel.getLock()
                            // The lock may not be loaded yet; in that case Wi-Fi setup is not
                            // launched and the dialog just closes after logging.
                            if (lock != null) {
                                wifiSetupLauncher.launch(StartWifiSetupActivity.createIntent(this, lock.id))
                            } else {
                                logger.error("Failed to fetch Lock Info")
                            }
                        }
                        .negativeText(getString(R.string.cancel))
                        .show()
                }
            )
        }
    }
}
