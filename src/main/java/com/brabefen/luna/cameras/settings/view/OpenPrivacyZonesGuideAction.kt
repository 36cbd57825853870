/*
 * No-argument callback that opens the privacy zones guide in a web view, chosen by the current
 * doorbell's camera type.
 */
package com.brabefen.luna.cameras.settings.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.model.doorbell.Doorbell

class OpenPrivacyZonesGuideAction(
    private val doorbellState: MutableState<Doorbell?>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val doorbell = doorbellState.value
        // The doorbell is read on each call, so later state updates count, and a null doorbell
        // turns the click into a no-op.
        if (doorbell != null) {
            launchWebView(
                context,
                doorbell.cameraType,
                WebContentType.PrivacyZonesGuide
            )
        }
    }
}
