/*
 * Passes each received string to the activity's openExternalLink, whether it arrives through
 * invoke or handleMessage.
 */
package com.brabefen.luna.orchestra.v1.request

internal class ExternalLinkHandler(private val activity: AccessRequestDetailActivity) : (String) -> Unit {
    override fun invoke(message: String) {
        handleMessage(message)
    }

    fun handleMessage(message: String) {
        activity.openExternalLink(message)
    }
}
