package com.brabefen.luna.analytics.setupDevicesEvent

/**
 * Complete button; carries the non-null name passed by the caller.
 */
class TrackingEventButtonComplete(buttonName: String) : TrackingEventButton(buttonName)
