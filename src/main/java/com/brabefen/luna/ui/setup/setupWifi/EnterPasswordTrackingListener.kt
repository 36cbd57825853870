/*
 * Forwards each password-screen tracking event to WifiSetupEventTracker, passing the stored
 * setup-flow flag as isLockSetupFlow so events can be told apart by flow.
 */
package com.brabefen.luna.ui.setup.setupWifi

import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger

/**
 * Named function object for forwarding password-screen tracking events.
 */
internal class EnterPasswordTrackingListener(
    private val isSetupFlow: Boolean,
) : (TrackingEventTrigger) -> Unit {
    override fun invoke(event: TrackingEventTrigger) {
        WifiSetupEventTracker.handleTrackingEventEnterPassword(event, isLockSetupFlow = isSetupFlow)
    }
}
