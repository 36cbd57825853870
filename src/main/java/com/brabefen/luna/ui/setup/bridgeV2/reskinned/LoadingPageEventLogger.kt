package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger

/**
 * Logs the analytics events of the connect-with-bridge loading page.
 */
val LoadingPageEventLogger: (TrackingEventTrigger) -> Unit =
    { eventTrigger ->
        logEventsForConnectWithBridgeLoadingPage(eventTrigger)
    }
