/*
 * Turns tracking triggers from the dot setup flow's begin page into setup analytics events, and
 * every event carries the begin-page page value. A page view logs the page event marked as a flow
 * start together with its description. A page exit logs the duration event. A button click is
 * logged only when mapButtonToEvent finds an id for the button. The object holds no state, so each
 * trigger is handled on its own, whatever the order.
 */
package com.brabefen.luna.dot.onboarding

import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButton
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonPrimary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonSkip
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking

object YaleDotOnboardingEventTracker {

    /**
     * A primary button maps to the enable-click id and a skip button to the skip-click id shown.
     * Every other button type gets null, and its click is not logged.
     */
    private fun mapButtonToEvent(button: TrackingEventButton): EventId? {
        return when(button) {
            is TrackingEventButtonPrimary -> EventId.YALE_DOT_BEGIN_ENABLE_CLICK
            is TrackingEventButtonSkip -> EventId.HOME_KIT_BEGIN_SKIP_CLICK
            else -> null
        }
    }

    /**
     * Every event is logged under the begin-page scenario.
     */
    fun onTrackingEvent(trackingEvent: TrackingEventTrigger){
        when (trackingEvent) {
            is TrackingEventTrigger.PageView -> {
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = PageTracking.YALE_DOT_BEGIN_PAGE.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                        eventId = EventId.YALE_DOT_BEGIN_PAGE
                    ).apply {
                        // These three fields are set only on page view; an exit sets
                        // durationTracking instead and sends no description.
                        startPage = true
                        flowIdTracking = true
                        descriptionText = trackingEvent.descriptionText
                    }
                )
            }

            is TrackingEventTrigger.PageExit -> {
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = PageTracking.YALE_DOT_BEGIN_PAGE.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                        eventId = EventId.YALE_DOT_BEGIN_PAGE_DURATION
                    ).apply {
                        // The exit event has its own duration id, so it stays separate from the
                        // page-view event.
                        durationTracking = true
                    }
                )
            }

            is TrackingEventTrigger.ButtonClick -> {
                // Clicks on unmapped buttons end here without logging anything.
                mapButtonToEvent(trackingEvent.trackingEventButton)?.let { eventId ->
                    SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                        pageEvent = PageTracking.YALE_DOT_BEGIN_PAGE.value,
                        eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                            eventId = eventId
                        ).apply {
                            // The button name comes from the trigger, so two buttons of the same
                            // type can be told apart by name.
                            buttonName = trackingEvent.trackingEventButton.buttonName
                        }
                    )
                }
            }

        }
    }
}
