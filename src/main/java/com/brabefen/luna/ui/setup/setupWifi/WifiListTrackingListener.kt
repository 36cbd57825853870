package com.brabefen.luna.ui.setup.setupWifi

import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger

/**
 * Named function object for forwarding WiFi list tracking events.
 */
internal class WifiListTrackingListener(
    private val isSetupFlow: Boolean,
) : (TrackingEventTrigger) -> Unit {
    /**
     * Forwards list events with the flow flag captured when the host remembered this.
     */
    override fun invoke(event: TrackingEventTrigger) {
        WifiSetupEventTracker.handleTrackingEventWifiList(event, isLockSetupFlow = isSetupFlow)
    }
}
