/*
 * Opens the bridge settings screen for one lock once invoked with a Context, and
 * SettingsDeepLinkHandler creates it only after resolving both ids.
 */
package com.brabefen.luna.system.proxy.handler

import android.content.Context
import com.brabefen.luna.settings.bridgeV2.BridgeSettingActivity
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BridgeSettingsCallback(
    private val lockId: String,
    private val bridgeId: String
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        launch(context)
    }

    private fun launch(context: Context) {
        logger.info("Starting bridge settings")
        // Both ids arrive already null-checked by the handler, so the intent is built without any
        // further lookup.
        val intent = BridgeSettingActivity.createIntent(context, lockId, bridgeId)

        context.startActivity(intent)
    }

    companion object {
        // Logs under the handler's logger name
        private val logger: Logger = LoggerFactory.getLogger(SettingsDeepLinkHandler::class.java.simpleName)
    }
}
