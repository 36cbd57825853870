/*
 * Same flow as the privacy-policy opener: the terms string goes to
 * ReSkinnedWebViewActivity.createIntent with showClose = false, and the subscription activity
 * starts it.
 */
package com.brabefen.luna.settings.subscriptions

import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity

internal class OpenTermsWebView(
    private val activity: VideoStreamingSubscriptionActivity,
) : (String) -> Unit {
    private fun openTerms(subscriptionTerms: String) {
        activity.startActivity(
            ReSkinnedWebViewActivity.createIntent(activity, subscriptionTerms, showClose = false)
        )
    }

    override fun invoke(subscriptionTerms: String) {
        openTerms(subscriptionTerms)
    }
}
