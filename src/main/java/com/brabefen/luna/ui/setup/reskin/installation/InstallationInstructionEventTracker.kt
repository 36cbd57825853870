/*
 * Turns tracking triggers from the installation guide screens into setup-flow analytics events.
 * onTrackingEvent first maps the reskinned installation type to a guide page, lock or DoorSense.
 * It then picks an event id by trigger kind: a page view, a page exit with duration tracking, or a
 * button click resolved through resolveEventId. Each event starts from the common device-setup
 * event data, gets the trigger-specific flags set, and is logged under the page's value. Any type,
 * page or button without a mapping is dropped without logging anything.
 */
package com.brabefen.luna.ui.setup.reskin.installation

import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButton
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonSkip
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking

/**
 * Holds no state, so calls from any screen are independent of one another and need no order.
 */
object InstallationInstructionEventTracker {

    /**
     * Track Installation Instruction.
     *
     * @param trackingEvent The event to track.
     * @param installationType The installation instruction type.
     */
    fun onTrackingEvent(
        trackingEvent: TrackingEventTrigger,
        installationType: InstallationInstructionReskinnedType?
    ) {
        // Only LOCK and DOOR_SENSE have a guide page; a null type or any other type returns here
        // before anything is logged.
        val pageTracking = when (installationType) {
            InstallationInstructionReskinnedType.LOCK -> PageTracking.INSTALLATION_GUIDE_OPTIMIZED_PAGE
            InstallationInstructionReskinnedType.DOOR_SENSE -> PageTracking.DOORSENSE_GUIDE_PAGE
            else -> null
        } ?: return
        installationType ?: return

        when (trackingEvent) {
            is TrackingEventTrigger.PageView -> {
                // A page view logs the page's own event, so LOCK gives
                // INSTALLATION_GUIDE_OPTIMIZED_PAGE and DOOR_SENSE gives DOORSENSE_GUIDE_PAGE.
                val eventName = when (pageTracking) {
                    PageTracking.INSTALLATION_GUIDE_OPTIMIZED_PAGE -> EventId.INSTALLATION_GUIDE_OPTIMIZED_PAGE
                    PageTracking.DOORSENSE_GUIDE_PAGE -> EventId.DOORSENSE_GUIDE_PAGE
                    else -> null
                } ?: return
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = pageTracking.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                        eventName,
                    ).apply {
                        // Marks this event as the start of the page and carries the description
                        // text supplied by the trigger.
                        this.startPage = true
                        this.descriptionText = trackingEvent.descriptionText
                    },
                )
            }
            is TrackingEventTrigger.PageExit -> {
                // A page exit logs the matching duration event for the same page instead of the
                // page event, for example DOOR_SENSE gives DOORSENSE_GUIDE_PAGE_DURATION.
                val eventName = when (pageTracking) {
                    PageTracking.INSTALLATION_GUIDE_OPTIMIZED_PAGE -> EventId.INSTALLATION_GUIDE_OPTIMIZED_DURATION
                    PageTracking.DOORSENSE_GUIDE_PAGE -> EventId.DOORSENSE_GUIDE_PAGE_DURATION
                    else -> null
                } ?: return
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = pageTracking.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                        eventName,
                    ).apply {
                        this.durationTracking = true
                    },
                )
            }
            is TrackingEventTrigger.ButtonClick -> {
                // Buttons other than quit, skip and continue resolve to null here, so their clicks
                // are not logged.
                val eventName = resolveEventId(trackingEvent.trackingEventButton, pageTracking) ?: return
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = pageTracking.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                        eventName,
                    ).apply {
                        // The logged button name comes from the clicked button itself, not from
                        // the page.
                        this.buttonName = trackingEvent.trackingEventButton.buttonName
                    },
                )
            }
        }
    }

    /**
     * Maps a clicked button to its event id for the given page.
     */
    fun resolveEventId(
        trackingEventButton: TrackingEventButton,
        pageTracking: PageTracking,
    ): EventId? {
        // Checks the button subtype in the order quit, skip, continue, and the first match decides
        // the id; continue maps to the VIEW_CLICK ids, so a continue click on the DoorSense page
        // gives DOORSENSE_GUIDE_VIEW_CLICK.
        if (trackingEventButton is TrackingEventButtonQuit) {
            return when (pageTracking) {
                PageTracking.INSTALLATION_GUIDE_OPTIMIZED_PAGE -> EventId.INSTALLATION_GUIDE_OPTIMIZED_QUIT_CLICK
                PageTracking.DOORSENSE_GUIDE_PAGE -> EventId.DOORSENSE_GUIDE_QUIT_CLICK
                else -> null
            }
        } else if (trackingEventButton is TrackingEventButtonSkip) {
            return when (pageTracking) {
                PageTracking.INSTALLATION_GUIDE_OPTIMIZED_PAGE -> EventId.INSTALLATION_GUIDE_OPTIMIZED_SKIP_CLICK
                PageTracking.DOORSENSE_GUIDE_PAGE -> EventId.DOORSENSE_GUIDE_SKIP_CLICK
                else -> null
            }
        } else if (trackingEventButton is TrackingEventButtonContinue) {
            return when (pageTracking) {
                PageTracking.INSTALLATION_GUIDE_OPTIMIZED_PAGE -> EventId.INSTALLATION_GUIDE_OPTIMIZED_VIEW_CLICK
                PageTracking.DOORSENSE_GUIDE_PAGE -> EventId.DOORSENSE_GUIDE_VIEW_CLICK
                else -> null
            }
        }
        // Reached for any other button type, so the caller skips logging.
        return null
    }
}
