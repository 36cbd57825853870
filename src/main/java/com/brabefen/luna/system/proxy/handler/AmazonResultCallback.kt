/*
 * Turns a Key by Amazon setup result, already split into strings by OauthDeepLinkHandler, into a
 * SetupResultByAmazon. It then opens WorksWithPartnerV2Activity with that result once invoke
 * supplies a Context.
 */
package com.brabefen.luna.system.proxy.handler

import android.content.Context
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerV2Activity
import com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon.SetupResultByAmazon

/**
 * Callback that is received when receiving a deep link with the Key by Amazon setup result
 */
class AmazonResultCallback(
    private val completion: String,
    private val error: String,
    private val state: String
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        launch(context)
    }

    private fun launch(context: Context) {
        // The three strings are passed through unchanged, while appPackageName is a fixed literal
        // and is not read from the link.
        val callback = SetupResultByAmazon(
            completion = completion,
            error = error,
            state = state,
            appPackageName = "com.amazon.cosmos"
        )
        val intent = WorksWithPartnerV2Activity.newIntentByAmazon(context, callback)

        context.startActivity(intent)
    }
}
