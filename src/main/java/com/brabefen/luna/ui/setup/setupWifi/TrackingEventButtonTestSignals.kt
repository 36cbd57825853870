/*
 * Button tracking event that only passes its button name to TrackingEventButton.
 */
package com.brabefen.luna.ui.setup.setupWifi

import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButton

class TrackingEventButtonTestSignals(
    buttonName: String
) : TrackingEventButton(buttonName)
