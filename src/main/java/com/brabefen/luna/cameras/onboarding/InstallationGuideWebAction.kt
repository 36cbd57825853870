/*
 * Opens the installation guide web content for a camera, as a no-argument function value that can
 * be passed wherever a click callback is expected.
 */
package com.brabefen.luna.cameras.onboarding

import android.content.Context

import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.model.doorbell.Doorbell

internal class InstallationGuideWebAction(
    private val context: Context,
    private val serialNumber: String,
) : () -> Unit {
    override fun invoke() {
        val cameraType = Doorbell.CameraType.fromSerialNumber(serialNumber)
        launchWebView(context, cameraType, WebContentType.InstallationGuide)
    }
}
