/*
 * A no-argument callback that opens the livestream error guide by calling launchWebView with the
 * captured context, the doorbell's camera type and the LivestreamErrorGuide content type.
 */
package com.brabefen.luna.cameras.livestream.view

import android.content.Context

import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.model.doorbell.Doorbell

internal class ErrorGuideLauncher(
    private val context: Context,
    private val doorbell: Doorbell
) : () -> Unit {
    override fun invoke() {
        launchWebView(
            context,
            doorbell.cameraType,
            WebContentType.LivestreamErrorGuide
        )
    }
}
