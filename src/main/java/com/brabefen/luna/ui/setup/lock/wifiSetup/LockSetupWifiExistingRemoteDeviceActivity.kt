/*
 * Runs the Compose flow for connecting a lock to an existing remote device and turns its outcomes
 * into activity results for the caller. onCreate enables edge-to-edge and then sets Compose
 * content that gets a Hilt-scoped ChooseWifiOptionViewModel and passes four callbacks to
 * ConnectExistingRemoteDeviceNavHost. Success and back both set ACTIVITY_REQUEST_CODE 1 and
 * finish, differing only in RESULT_OK versus RESULT_CANCELED. Dismiss hands code -10 to
 * SetupLockActivity. Help opens a branded support page and leaves this screen open.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity
import com.brabefen.luna.ui.setup.chooseWifi.viewmodel.ChooseWifiOptionViewModel
import com.brabefen.luna.ui.setup.setupLock.SetupLockActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LockSetupWifiExistingRemoteDeviceActivity : Hilt_LockSetupWifiExistingRemoteDeviceActivity() {
    companion object {
        /**
         * A null lockId is still put under the extra key as given.
         */
        fun createIntent(context: Context, lockId: String?): Intent {
            return Intent(context, LockSetupWifiExistingRemoteDeviceActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
        }
    }

    /**
     * Hilt sets this during super.onCreate, so onGetHelp must not run before onCreate.
     */
    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    private fun handleOnBackPressed() {
        setResult(Activity.RESULT_CANCELED, Intent().putExtra("ACTIVITY_REQUEST_CODE", 1))
        finish()
    }

    private fun onDismissSetup() = SetupLockActivity.sendResultCodeAndFinish(this, -10)

    private fun onGetHelp() {
        val uri = brandedUrlCreator.getBrandedUri(Urls.SUPPORT).toString()
        startActivity(ReSkinnedWebViewActivity.createIntent(this, uri))
    }

    private fun onSuccess() {
        setResult(Activity.RESULT_OK, Intent().putExtra("ACTIVITY_REQUEST_CODE", 1))
        finish()
    }

    private fun setupUI() {
        setContent {
            val chooseWifiOptionViewModel = hiltViewModel<ChooseWifiOptionViewModel>()
            ConnectExistingRemoteDeviceNavHost(
                chooseWifiOptionViewModel,
                this::onSuccess,
                this::onGetHelp,
                this::handleOnBackPressed,
                this::onDismissSetup
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setupUI()
    }
}
