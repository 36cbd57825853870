/*
 * Turns setup-flow tracking triggers for the door position sensor screens into analytics records.
 * onTrackingEvent branches on the trigger kind, builds common event data from
 * SetupDevicesFlowAnalytic, sets the flags for that kind and logs it against the given page model.
 * Button clicks first go through eventIdForButton, so only mapped buttons produce a record.
 * Triggers of any other kind log nothing.
 */
package com.brabefen.luna.doorpositionsensors.setup

import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButton
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonComplete
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonPrimary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.SetupDevicesEventModel

/**
 * Provides analytics event mapping and tracking implementation for the door position sensor setup flow.
 */
object DoorPositionSensorEventTracker {

    /**
     * Matches on runtime subtype. Any button other than Primary, Quit or Complete yields null,
     * which the click branch treats as "log nothing".
     */
    fun eventIdForButton(button: TrackingEventButton): EventId?  {
        return when (button) {
            is TrackingEventButtonPrimary -> {
                EventId.DPS_BEGIN_BEGIN_SETUP_CLICK
            }

            is TrackingEventButtonQuit -> {
                EventId.DPS_BEGIN_QUIT_CLICK
            }

            is TrackingEventButtonComplete -> {
                EventId.DPS_COMPLETE_DONE_CLICK
            }

            else -> null
        }
    }

    fun onTrackingEvent(trackingEvent: TrackingEventTrigger, pageEvent: SetupDevicesEventModel, pageEventId: EventId) {
        // pageEventId is read only in this page-view branch. Here the record is flagged as a flow
        // start and carries the trigger's description text.
        if (trackingEvent is TrackingEventTrigger.PageView) {
            SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                pageEvent,
                SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(pageEventId).apply {
                    startPage = true
                    flowIdTracking = true
                    this.descriptionText = trackingEvent.descriptionText
                })
        } else if (trackingEvent is TrackingEventTrigger.PageExit) {
            // Exits always log under DPS_BEGIN_PAGE_DURATION, whatever pageEventId was passed, and
            // are marked for duration tracking.
            SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                pageEvent,
                SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                    EventId.DPS_BEGIN_PAGE_DURATION
                ).apply {
                    durationTracking = true
                })
        } else if (trackingEvent is TrackingEventTrigger.ButtonClick) {
            // The safe call skips unmapped buttons. For example, a Quit click logs
            // DPS_BEGIN_QUIT_CLICK tagged with that button's buttonName.
            eventIdForButton(trackingEvent.trackingEventButton)?.let { event ->
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent,
                    SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(event).apply {
                        this.buttonName = trackingEvent.trackingEventButton.buttonName
                    })
            }
        }
    }
}
