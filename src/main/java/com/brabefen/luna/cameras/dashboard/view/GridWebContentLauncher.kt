package com.brabefen.luna.cameras.dashboard.view

import android.content.Context
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * A custom generic function type for launching web view content associated with a [Doorbell] in grid views.
 */
class GridWebContentLauncher(
    private val context: Context,
    private val doorbell: Doorbell
) : (WebContentType) -> Unit {
    /**
     * Only the doorbell's camera type and the given reason are passed on to launchWebView.
     */
    override fun invoke(reason: WebContentType) =
        launchWebView(context, doorbell.cameraType, reason)
}
