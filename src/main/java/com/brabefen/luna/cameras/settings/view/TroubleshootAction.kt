/*
 * Click handler for the troubleshoot entry. invoke goes through onTroubleshootClicked to the
 * top-level function, which opens the view model's support URL with an ACTION_VIEW intent.
 */
package com.brabefen.luna.cameras.settings.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell

internal class TroubleshootAction(
    private val doorbellState: MutableState<Doorbell>,
    private val model: CameraSettingsViewModel,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        onTroubleshootClicked()
    }

    fun onTroubleshootClicked() {
        onTroubleshootClicked(doorbellState, model, context)
    }
}

/**
 * Opens the support page in a browser once the view model holds a support URL; otherwise nothing
 * happens.
 */
internal fun onTroubleshootClicked(
    doorbellState: MutableState<Doorbell>,
    model: CameraSettingsViewModel,
    context: Context
) {
    // supportUrl is read at click time rather than when the action is built, so a URL loaded after
    // the screen appears is still picked up.
    model.supportUrl.value?.let { url ->
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
