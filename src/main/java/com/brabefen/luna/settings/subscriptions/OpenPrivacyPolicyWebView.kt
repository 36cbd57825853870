/*
 * Opens the given privacy-policy URL by starting ReSkinnedWebViewActivity from the subscription
 * activity, passing showClose = false to createIntent; nothing is returned.
 */
package com.brabefen.luna.settings.subscriptions

import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity

internal class OpenPrivacyPolicyWebView(
    private val activity: VideoStreamingSubscriptionActivity,
) : (String) -> Unit {
    private fun openPrivacyPolicy(privacyPolicyUrl: String) {
        activity.startActivity(
            ReSkinnedWebViewActivity.createIntent(activity, privacyPolicyUrl, showClose = false)
        )

    }

    override fun invoke(privacyPolicyUrl: String) {
        openPrivacyPolicy(privacyPolicyUrl)
    }
}
