package com.brabefen.luna.ui.setup.setupWifi

import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButton

/**
 * Retest signals
 */
class TrackingEventButtonRetestSignals(
    buttonName: String
) : TrackingEventButton(buttonName)
