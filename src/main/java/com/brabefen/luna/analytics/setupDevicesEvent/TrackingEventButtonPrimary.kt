package com.brabefen.luna.analytics.setupDevicesEvent

/**
 * Primary button, visible only within this module, with a required name.
 */
internal class TrackingEventButtonPrimary(buttonName: String) : TrackingEventButton(buttonName)
