package com.brabefen.luna.analytics.setupDevicesEvent

/**
 * Help button whose click is tracked under the given name.
 */
class TrackingEventButtonHelp(buttonName: String) : TrackingEventButton(buttonName)
