package com.brabefen.luna.analytics.setupDevicesEvent

/**
 * Quit button; a single shared instance that carries no name.
 */
data object TrackingEventButtonQuit : TrackingEventButton(null)
