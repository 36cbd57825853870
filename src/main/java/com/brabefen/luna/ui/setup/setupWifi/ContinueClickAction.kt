/*
 * Handles a tap on the password Continue button. It drops keyboard focus, passes the current
 * password to the caller, then reports a click for analytics. As a function object, it can be
 * given directly as onClick.
 */
package com.brabefen.luna.ui.setup.setupWifi

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger

class ContinueClickAction(
    private val focusManager: FocusManager,
    private val onPasswordChange: (String) -> Unit,
    private val onTrackingEvent: ((TrackingEventTrigger) -> Unit)?,
    private val context: Context,
    private val passwordState: MutableState<String>
) : () -> Unit {
    
    override fun invoke() {
        focusManager.clearFocus()
        onPasswordChange(getPassword(passwordState))
        // Tracking is skipped when no callback was supplied, and the label is read from resources
        // at click time.
        onTrackingEvent?.invoke(
            TrackingEventTrigger.ButtonClick(
                TrackingEventButtonContinue(
                    context.getString(R.string.all_continue)
                )
            )
        )
    }
}
