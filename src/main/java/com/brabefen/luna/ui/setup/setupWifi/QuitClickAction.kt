/*
 * Handles a tap on the quit button. It clears focus, calls onQuit, then reports a click if a
 * tracking callback was given.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.ui.focus.FocusManager

import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger

class QuitClickAction(
    private val focusManager: FocusManager,
    private val onQuit: () -> Unit,
    private val onTrackingEvent: ((TrackingEventTrigger) -> Unit)?
) : () -> Unit {
    
    override fun invoke() {
        focusManager.clearFocus()
        // onQuit runs before tracking, so the event is sent only after onQuit returns.
        onQuit()
        onTrackingEvent?.invoke(
            TrackingEventTrigger.ButtonClick(TrackingEventButtonQuit)
        )
    }
}
