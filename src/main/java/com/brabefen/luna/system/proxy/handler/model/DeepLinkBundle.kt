/*
 * Holds a deep link's Uri and Intent, plus a completion callback that stays null until one is set.
 */
package com.brabefen.luna.system.proxy.handler.model

import android.content.Intent
import android.net.Uri

data class DeepLinkBundle(
    override val uri: Uri,
    override val intent: Intent,
    var mCompletionCallback: CompletionCallback? = null
) : IDeepLinkBundle {
    /**
     * Each call replaces any callback stored before.
     */
    override fun setCompletionCallback(completionCallback: CompletionCallback) {
        this.mCompletionCallback = completionCallback
    }
}
