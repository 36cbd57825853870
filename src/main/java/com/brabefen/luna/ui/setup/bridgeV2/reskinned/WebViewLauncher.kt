/*
 * Opens a URL in the re-skinned web view activity, started from the bridge setup activity, as a
 * string callback.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity

/**
 * Opens a URL in [com.brabefen.luna.ui.common.ReSkinnedWebViewActivity].
 */
class WebViewLauncher(private val activity: BridgeSetupReskinnedActivity) : (String) -> Unit {
    override fun invoke(url: String) =
        activity.startActivity(ReSkinnedWebViewActivity.createIntent(activity, url))
}
