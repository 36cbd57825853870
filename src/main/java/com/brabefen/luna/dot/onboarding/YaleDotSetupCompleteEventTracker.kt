/*
 * Reports tracking triggers from the dot setup-complete page as setup analytics events under the
 * complete-page value. It follows the same dispatch as the onboarding tracker: a page view logs
 * the page event as a flow start with a description, and an exit logs the duration event. On a
 * click, only a complete button is logged, mapped to the done-click id. No state is kept between
 * calls.
 */
package com.brabefen.luna.dot.onboarding

import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButton
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonComplete
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking

object YaleDotSetupCompleteEventTracker {

    /**
     * Only TrackingEventButtonComplete yields an id; primary, skip and any other buttons give null
     * and are not logged here.
     */
    private fun mapButtonToEvent(button: TrackingEventButton): EventId? {
        return when(button) {
            is TrackingEventButtonComplete -> EventId.YALE_DOT_COMPLETE_DONE_CLICK
            else -> null
        }
    }

    fun onTrackingEvent(trackingEvent: TrackingEventTrigger){
        when (trackingEvent) {
            is TrackingEventTrigger.PageView -> {
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = PageTracking.YALE_DOT_COMPLETE_PAGE.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                        eventId = EventId.YALE_DOT_COMPLETE_PAGE
                    ).apply {
                        // These flags and the description are attached only to the page-view
                        // event.
                        startPage = true
                        flowIdTracking = true
                        descriptionText = trackingEvent.descriptionText
                    }
                )
            }

            is TrackingEventTrigger.PageExit -> {
                // The exit event uses the complete-page duration id and sets only
                // durationTracking.
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = PageTracking.YALE_DOT_COMPLETE_PAGE.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                        eventId = EventId.YALE_DOT_COMPLETE_PAGE_DURATION
                    ).apply {
                        durationTracking = true
                    }
                )
            }

            is TrackingEventTrigger.ButtonClick -> {
                // Nothing is logged when the mapping returns null.
                mapButtonToEvent(trackingEvent.trackingEventButton)?.let { eventId ->
                    SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                        pageEvent = PageTracking.YALE_DOT_COMPLETE_PAGE.value,
                        eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                            eventId = eventId
                        ).apply {
                            // The logged name is taken from the clicked button that the trigger
                            // carries.
                            buttonName = trackingEvent.trackingEventButton.buttonName
                        }
                    )
                }
            }
        }
    }
}
