/*
 * Runs the Xm Wi-Fi setup flow. Callers build the launch intent with createIntent, and the
 * activity reads the serial number, lock id and setup flag back from it. It builds the view model
 * through its factory from the first two and passes navigation callbacks to XmWifiSetupNavHost.
 * Those callbacks decide the caller's result: completion returns RESULT_OK with the lock id, and
 * closing returns code 10000 with the lock id only when launched from setup. The help action opens
 * the branded handbook URL in ReSkinnedWebViewActivity.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel

import com.brabefen.luna.constants.Urls
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity
import com.brabefen.luna.ui.setup.xmWifiSetup.navigation.XmWifiSetupNavHost

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class XmWifiSetupActivity : Hilt_XmWifiSetupActivity() {

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    /**
     * Lazy, so the intent is read on first use inside setContent; a missing extra becomes an empty
     * string, and the key must match the one written in createIntent.
     */
    private val serialNumber by lazy {
        intent.getStringExtra("XM:wifi-serial-number") ?: ""
    }

    private val lockId by lazy {
        intent.getStringExtra("com.brabefen.lock_extras_key") ?: ""
    }

    private val isFromSetup by lazy {
        intent.getBooleanExtra("XM:is_from_setup_key", false)
    }

    companion object {

        const val XM_WIFI_REQUEST = 10001

        @JvmStatic
        fun createIntent(context: Context?, serialNumber: String?, lockId: String?, isFromSetup: Boolean): Intent {
            return Intent(context, XmWifiSetupActivity::class.java)
                .putExtra("XM:wifi-serial-number", serialNumber)
                .putExtra("com.brabefen.lock_extras_key", lockId)
                .putExtra("XM:is_from_setup_key", isFromSetup)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The creation callback hands the serial number and lock id to the factory, so the
            // view model gets them as creation arguments.
            val viewModel = hiltViewModel<XmWifiSetupViewModel, XmWifiSetupViewModelFactory>(
                creationCallback = { factory -> factory.create(serialNumber, lockId) },
            )
            XmWifiSetupNavHost(
                xmWifiSetupViewModel = viewModel,
                finishActivity = {
                    if (isFromSetup) {
                        // Code 10000 differs from RESULT_OK, so a setup caller can tell closing
                        // from completion; outside setup, closing sets no result at all.
                        setResult(10000, Intent().putExtra("com.brabefen.lock_extras_key", lockId))
                    }
                    finish()
                },
                onCompleteWifiConfigure = {
                    setResult(Activity.RESULT_OK, Intent().putExtra("com.brabefen.lock_extras_key", lockId))
                    finish()
                },
                invokeOnComplete = isFromSetup,
                onNavigateHouseLock = ::finish,
                onGetHelp = {
                    val handbookUrl: String = brandedUrlCreator.getBrandedUri(Urls.VS_LOCK_HANDBOOK).toString()
                    val title = getString(com.brabefen.luna.R.string.all_contact_us)

                    startActivity(
                        ReSkinnedWebViewActivity.createIntent(
                            context = this,
                            url = handbookUrl,
                            title = title
                        )
                    )
                },
            )
        }
    }
}
