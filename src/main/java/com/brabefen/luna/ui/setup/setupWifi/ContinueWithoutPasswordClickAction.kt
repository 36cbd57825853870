/*
 * Handles a tap on the continue-without-password button. It clears focus, reports an empty
 * password to the caller, then sends an optional analytics click.
 */
package com.brabefen.luna.ui.setup.setupWifi

import android.content.Context

import androidx.compose.ui.focus.FocusManager

import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger

class ContinueWithoutPasswordClickAction(
    private val focusManager: FocusManager,
    private val onPasswordChange: (String) -> Unit,
    private val onTrackingEvent: ((TrackingEventTrigger) -> Unit)?,
    private val context: Context
) : () -> Unit {
    
    override fun invoke() {
        focusManager.clearFocus()
        // Passing "" instead of the typed text throws away any partly entered password.
        onPasswordChange("")
        onTrackingEvent?.invoke(
            TrackingEventTrigger.ButtonClick(
                TrackingEventButtonContinueWithoutPassword(
                    context.getString(R.string.universal_continue_without_password)
                )
            )
        )
    }
}
