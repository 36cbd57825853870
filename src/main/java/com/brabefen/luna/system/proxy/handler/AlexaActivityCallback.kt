package com.brabefen.luna.system.proxy.handler

import android.content.Context
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerV2Activity

/**
 * Callback that is received when receiving a deep link with a code for Alexa's auth code
 */
class AlexaActivityCallback(private val authCode: String) : (Context) -> Unit {

    /**
     * The auth code was captured when the link was handled and is forwarded unchanged. It is empty
     * if it was absent.
     */
    override fun invoke(context: Context) {
        launch(context)
    }

    private fun launch(context: Context) {
        val intent = WorksWithPartnerV2Activity.newIntentByAmazonAlexa(context, authCode)

        context.startActivity(intent)
    }
}
