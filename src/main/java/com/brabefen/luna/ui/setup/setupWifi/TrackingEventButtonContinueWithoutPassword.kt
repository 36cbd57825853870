package com.brabefen.luna.ui.setup.setupWifi

import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButton

/**
 * Continue without password
 */
class TrackingEventButtonContinueWithoutPassword(
    buttonName: String
) : TrackingEventButton(buttonName)
