package com.brabefen.luna.system.proxy.handler

import android.content.Context
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerV2Activity

/**
 * Callback that is received when receiving a deep link with an oauth result from brabeFenHome
 */
class CompletionCallback(private val result: String) : (Context) -> Unit {

    override fun invoke(context: Context) {
        launch(context)
    }

    private fun launch(context: Context) {
        // This is a case-sensitive exact match. Only "complete" is success; "Complete", "" or
        // "error" all launch with false.
        val success = result == OauthDeepLinkHandler.COMPLETED
        val intent = WorksWithPartnerV2Activity.newIntent(context, success)

        context.startActivity(intent)
    }
}
