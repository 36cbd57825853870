/*
 * Shows a picker for how a lock gets Wi-Fi, returns the choice to the caller as an activity result
 * code, then finishes. The view model's wifi-option stream drives the screen. Processing shows a
 * spinner, Success passes a view state to handleViewState, and Failure closes the screen. A
 * ChooseWifiProperty state loads the navigation graph into the host. A next-action or
 * selected-bridge state sets a result and finishes. The lock id must be in the launch intent's
 * extras, as createIntent puts it; without it the activity finishes at once.
 */
package com.brabefen.luna.ui.setup.chooseWifi

import com.brabefen.luna.framework.BaseActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityChooseWifiOptionBinding
import com.brabefen.luna.ui.setup.chooseWifi.model.ChooseWifiAction
import com.brabefen.luna.ui.setup.chooseWifi.viewmodel.ChooseWifiOptionViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@Deprecated("This is old UI version", ReplaceWith("LockSelectWifiOptionActivity"))
@AndroidEntryPoint
class ChooseWifiOptionActivity : Hilt_ChooseWifiOptionActivity() {
    lateinit var binding: ActivityChooseWifiOptionBinding
    private lateinit var navController: NavController
    private val viewModel: ChooseWifiOptionViewModel by viewModels()
    /**
     * Read from the extras on first access, and null when the extra is missing.
     */
    private val lockId = lazy { intent.extras?.getString("com.brabefen.lock_extras_key") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChooseWifiOptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Checked before the observer is registered, so a missing id never reaches handleViewState
        // or the result extras.
        if(lockId.value == null){
            LOGGER.error("lock id is null")
            finish()
            return
        }

        // Must follow setContentView, since the host is found in the inflated layout. Its graph is
        // set only once the view model reports ChooseWifiProperty.
        navController = Navigation.findNavController(this, R.id.choose_wifi_option_host)

        viewModel.viewSetupWiFiOption.observe(this) {
            when(it) {
                is ViewModelResult.Processing -> { binding.loadingProgress.visibility = View.VISIBLE }
                is ViewModelResult.Success -> { handleViewState(it.value) }
                is ViewModelResult.Failure -> {
                    LOGGER.error("get user bridge failure")
                    finish()
                }
                else -> {}
            }
        }

        binding.wifiSetupHeaderToolbar.setNavigationOnClickListener {
            onPerformBackPress()
        }
    }
    private fun handleViewState(viewState: ChooseWifiOptionViewModel.ViewState) {
        when(viewState) {
            is ChooseWifiOptionViewModel.ViewState.ChooseWifiProperty -> {
                binding.loadingProgress.visibility = View.GONE
                navController.setGraph(R.navigation.nav_choose_wifi_option)
            }
            is ChooseWifiOptionViewModel.ViewState.ChooseWifiNextAction -> {
                handleNextAction(viewState.action)
            }
            is ChooseWifiOptionViewModel.ViewState.SelectedBridgeResult -> {
                // Only this case and START_EXIST_BRIDGE_AND_HUB return extras; the other results
                // carry none.
                setResult(START_EXISTING_BRIDGE_SETUP, Intent()
                    .putExtra(BRIDGE_SERIALNUMBER, viewState.bridge.serial)
                    .putExtra(BRIDGE_ID, viewState.bridge.id))
                finish()
            }
            else -> { LOGGER.info("view model result type not support or used") }
        }
    }

    private fun handleNextAction(action: ChooseWifiAction) {
        when(action) {
            ChooseWifiAction.SETUP_INTEGRATED_WIFI -> {
                setResult(SETUP_INTEGRATED_WIFI)
            }
            ChooseWifiAction.START_BRIDGE_SETUP -> {
                setResult(START_NEW_BRIDGE_SETUP)
            }
            ChooseWifiAction.START_EXIST_BRIDGE_AND_HUB -> {
                setResult(START_EXIST_BRIDGE_AND_HUB, Intent()
                    .putExtra(LOCK_ID, lockId.value))
            }
            ChooseWifiAction.FINISH_PAGE -> { setResult(FINISH_PAGE) }
        }
        // Each action ends the screen after its result code is set, so the caller reads the code
        // in its activity-result handling.
        finish()
    }

    companion object {

        private val LOGGER = LoggerFactory.getLogger(ChooseWifiOptionActivity::class.java)

        const val LOCK_ID = "ChooseWifiOptionActivity:lockID"

        /**
         * Put into the launch intent by createIntent, but nothing in this class reads it back.
         */
        const val WIFI_SETUP_LAUNCHED_FROM_SETTINGS = "wifi_setup_launched_from_settings"
        @JvmStatic
        fun createIntent(activity: Activity, lockID: String, launchedFromSettings: Boolean = false): Intent {
            return Intent(activity, ChooseWifiOptionActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockID)
                .putExtra(WIFI_SETUP_LAUNCHED_FROM_SETTINGS, launchedFromSettings)
        }

        /**
         * Result codes passed to setResult, which the caller uses to tell the chosen path apart.
         * START_EXISTING_BRIDGE_SETUP also carries the serial and id extras below.
         */
        const val SETUP_INTEGRATED_WIFI = 1001
        const val START_NEW_BRIDGE_SETUP = 1002
        const val START_EXIST_BRIDGE_AND_HUB = 1003
        const val FINISH_PAGE = 1004

        const val START_EXISTING_BRIDGE_SETUP = 1005
        const val BRIDGE_SERIALNUMBER = "ChooseWifiOptionActivity:bridgeSerialNumber"
        const val BRIDGE_ID = "ChooseWifiOptionActivity:bridgeID"
    }
}
