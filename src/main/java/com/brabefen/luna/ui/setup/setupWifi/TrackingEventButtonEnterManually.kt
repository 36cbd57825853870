package com.brabefen.luna.ui.setup.setupWifi

import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButton

/**
 * Enter manually
 */
class TrackingEventButtonEnterManually(
    buttonName: String
) : TrackingEventButton(buttonName)
