/*
 * Click handler that opens the wi-fi provisioning failure web content for one serial number, using
 * the Context it was built with.
 */
package com.brabefen.luna.cameras.onboarding

import android.content.Context
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView

class OpenWifiFailureHelp(
    private val context: Context,
    private val serialNumber: String,
) : Function0<Unit> {

    override fun invoke() {
        launchWebView(context, serialNumber, WebContentType.WifiProvisioningFailure)
    }
}
