package com.brabefen.luna.analytics.setupDevicesEvent

/**
 * Start button; its name is required and passed to the base.
 */
class TrackingEventButtonStart(buttonName: String) : TrackingEventButton(buttonName)
