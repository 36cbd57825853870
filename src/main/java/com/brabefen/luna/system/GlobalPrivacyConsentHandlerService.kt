/*
 * Implements the privacy-consent startup hook. The consented path only logs, while the
 * non-consented path sets up analytics, logging, stream services and remote operations using
 * field-injected helpers.
 */
package com.brabefen.luna.system

import android.content.Context
import android.util.Log
import com.brabefen.luna.Injector
import com.brabefen.luna.analytics.BaseAnalytic
import com.brabefen.luna.analytics.helper.AnalyticsHelper
import com.brabefen.luna.crashlytics.CrashlyticsHelper
import com.brabefen.luna.system.remote.RemoteOperationManager
import com.brabefen.luna.utils.BrabeFenUtils
import com.quabevan.Logger
import com.quabevan.LoggerFactory
import javax.inject.Inject

class GlobalPrivacyConsentHandlerService @Inject constructor(
) : PrivacyConsentInitiatorDelegate {
    /**
     * These helpers are field-injected, so they are filled in only after construction.
     */
    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var crashlyticsHelper: CrashlyticsHelper

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(GlobalPrivacyConsentHandlerService::class.java)
    }

    override fun initWithPrivacyConsent(context: Context) {
        Log.d("GlobalPrivacyConsentHandlerService", "init with privacy consent")
    }

    /**
     * Both helpers are lateinit, so this must run after Hilt has injected them, or reading them
     * throws.
     */
    override fun initWithoutPrivacyConsent(context: Context) {
        Log.d("GlobalPrivacyConsentHandlerService", "init without privacy consent")
        BaseAnalytic.init(analyticsHelper)
        BrabeFenUtils.configureLogback(context, 9, crashlyticsHelper)
        Injector.initAppEntryPoint().doorbellStreamServices()
        RemoteOperationManager.init()
    }
}
