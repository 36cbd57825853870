/*
 * Closed set of tracking triggers: a page shown with optional text, a page left, or a button
 * clicked.
 */
package com.brabefen.luna.analytics.setupDevicesEvent

sealed class TrackingEventTrigger {

    class PageView(
        val descriptionText: String? = null
    ) : TrackingEventTrigger()

    data object PageExit : TrackingEventTrigger()

    class ButtonClick(val trackingEventButton: TrackingEventButton) : TrackingEventTrigger()
}
