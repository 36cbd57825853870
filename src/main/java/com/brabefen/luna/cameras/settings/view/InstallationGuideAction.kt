/*
 * Click handler that opens the installation guide web content for the doorbell's camera type,
 * reading the doorbell state when clicked rather than when the handler is built. Both invoke and
 * onInstallationGuideClicked lead to the top-level function, which other callers can also use
 * without the wrapper object.
 */
package com.brabefen.luna.cameras.settings.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.model.doorbell.Doorbell

internal class InstallationGuideAction(
    private val doorbellState: MutableState<Doorbell>,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        onInstallationGuideClicked()
    }

    fun onInstallationGuideClicked() {
        onInstallationGuideClicked(doorbellState, context)
    }
}

/**
 * Opens the installation guide for the current doorbell's camera type.
 */
internal fun onInstallationGuideClicked(doorbellState: MutableState<Doorbell>, context: Context) {
    launchWebView(context, doorbellState.value.cameraType, WebContentType.InstallationGuide)
}
