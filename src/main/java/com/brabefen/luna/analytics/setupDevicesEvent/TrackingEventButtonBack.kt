package com.brabefen.luna.analytics.setupDevicesEvent

/**
 * Back button trigger; a single instance with no button name.
 */
data object TrackingEventButtonBack : TrackingEventButton(null)
