/*
 * Contract for a deep link's Uri and Intent, with a settable completion callback.
 */
package com.brabefen.luna.system.proxy.handler.model

import android.content.Intent
import android.net.Uri

interface IDeepLinkBundle {
    val uri: Uri
    val intent: Intent

    fun setCompletionCallback(completionCallback: CompletionCallback)
}
