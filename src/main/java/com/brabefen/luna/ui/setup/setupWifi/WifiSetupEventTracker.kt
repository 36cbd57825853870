/*
 * Turns Wi-Fi setup screen events into analytics logs. The handleTrackingEvent functions pick a
 * page from isLockSetupFlow, and dispatchTrackingEvent routes by trigger kind to one of three
 * track functions. Each track function maps the page, and for clicks also the button, to an
 * EventId, then logs it through SetupDevicesFlowAnalytic. Any page or button without a mapping
 * returns early, so nothing is logged for it. The object holds no state, so its functions can be
 * called in any order.
 */
package com.brabefen.luna.ui.setup.setupWifi

import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonBack
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking.BRIDGE_PERMISSION_PAGE
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking.BRIDGE_WIFI_PASSWORD_PAGE
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking.BRIDGE_WIFI_SELECT_PAGE
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking.BUILTIN_WIFI_PERMISSION_PAGE

object WifiSetupEventTracker {

    /**
     * Each trigger subtype goes to its own track function. That function may still drop the event
     * if the page is not one of the four Wi-Fi pages it handles.
     */
    fun dispatchTrackingEvent(
        pageTracking: PageTracking,
        trigger: TrackingEventTrigger,
    ) {
        when (trigger) {
            is TrackingEventTrigger.PageView -> trackPageView(pageTracking, trigger)
            is TrackingEventTrigger.PageExit -> trackPageExit(pageTracking, trigger)
            is TrackingEventTrigger.ButtonClick -> trackButtonClick(pageTracking, trigger)
        }
    }

    fun trackButtonClick(
        pageTracking: PageTracking,
        trigger: TrackingEventTrigger.ButtonClick,
    ) {
        // Every else branch here is a return that leaves the function, so eventId is only reached
        // when a page and button pair has a mapping. Unmapped pairs log nothing.
        val eventId = when (pageTracking) {
            // The two permission pages and the select page each accept the same four buttons:
            // back, quit, continue and enter manually.
            BUILTIN_WIFI_PERMISSION_PAGE -> when (trigger.trackingEventButton) {
                is TrackingEventButtonBack -> EventId.BUILTIN_WIFI_PERMISSION_BACK_CLICK
                is TrackingEventButtonQuit -> EventId.BUILTIN_WIFI_PERMISSION_QUIT_CLICK
                is TrackingEventButtonContinue -> EventId.BUILTIN_WIFI_PERMISSION_CONTINUE_CLICK
                is TrackingEventButtonEnterManually -> EventId.BUILTIN_WIFI_PERMISSION_ENTER_CLICK
                else -> return
            }
            BRIDGE_PERMISSION_PAGE -> when (trigger.trackingEventButton) {
                is TrackingEventButtonBack -> EventId.BRIDGE_PERMISSION_BACK_CLICK
                is TrackingEventButtonQuit -> EventId.BRIDGE_PERMISSION_QUIT_CLICK
                is TrackingEventButtonContinue -> EventId.BRIDGE_PERMISSION_CONTINUE_CLICK
                is TrackingEventButtonEnterManually -> EventId.BRIDGE_PERMISSION_ENTER_MANUALLY_CLICK
                else -> return
            }
            BRIDGE_WIFI_SELECT_PAGE -> when (trigger.trackingEventButton) {
                is TrackingEventButtonBack -> EventId.BRIDGE_WIFI_SELECT_BACK_CLICK
                is TrackingEventButtonQuit -> EventId.BRIDGE_WIFI_SELECT_QUIT_CLICK
                is TrackingEventButtonContinue -> EventId.BRIDGE_WIFI_SELECT_CONTINUE_CLICK
                is TrackingEventButtonEnterManually -> EventId.BRIDGE_WIFI_SELECT_ENTER_MANUALLY_CLICK
                else -> return
            }
            // The password page maps continue-without-password in place of enter manually. For
            // example, an enter-manually click on this page falls to else and returns without
            // logging.
            BRIDGE_WIFI_PASSWORD_PAGE -> when (trigger.trackingEventButton) {
                is TrackingEventButtonBack -> EventId.BRIDGE_WIFI_PASSWORD_BACK_CLICK
                is TrackingEventButtonQuit -> EventId.BRIDGE_WIFI_PASSWORD_QUIT_CLICK
                is TrackingEventButtonContinue -> EventId.BRIDGE_WIFI_PASSWORD_CONTINUE_CLICK
                is TrackingEventButtonContinueWithoutPassword -> EventId.BRIDGE_WIFI_PASSWORD_WITHOUT_PSWD_CLICK
                else -> return
            }
            else -> return
        }

        // The page's value becomes the page event, and the chosen EventId is wrapped with the
        // original trigger into the event data.
        SetupDevicesFlowAnalytic
        .logSetupMetricAllDevices(
            pageEvent = pageTracking.value,
            eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(
                event = eventId,
                eventTrigger = trigger
            )
        )
    }

    /**
     * Logs the page's duration EventId when the page is left. The trigger is passed on as it is to
     * createEventData.
     */
    fun trackPageExit(
        pageTracking: PageTracking,
        trigger: TrackingEventTrigger,
    ) {
        val eventId = when (pageTracking) {
            BUILTIN_WIFI_PERMISSION_PAGE -> EventId.BUILTIN_WIFI_PERMISSION_PAGE_DURATION
            BRIDGE_PERMISSION_PAGE -> EventId.BRIDGE_PERMISSION_PAGE_DURATION
            BRIDGE_WIFI_SELECT_PAGE -> EventId.BRIDGE_WIFI_SELECT_PAGE_DURATION
            BRIDGE_WIFI_PASSWORD_PAGE -> EventId.BRIDGE_WIFI_PASSWORD_PAGE_DURATION
            else -> return
        }

        SetupDevicesFlowAnalytic
        .logSetupMetricAllDevices(
            pageEvent = pageTracking.value,
            eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(
                event = eventId,
                eventTrigger = trigger
            )
        )
    }

    /**
     * Covers the same four pages as trackPageExit, but uses the plain page EventId instead of the
     * duration one.
     */
    fun trackPageView(
        pageTracking: PageTracking,
        trigger: TrackingEventTrigger,
    ) {
        val eventId = when (pageTracking) {
            BUILTIN_WIFI_PERMISSION_PAGE -> EventId.BUILTIN_WIFI_PERMISSION_PAGE
            BRIDGE_PERMISSION_PAGE -> EventId.BRIDGE_PERMISSION_PAGE
            BRIDGE_WIFI_SELECT_PAGE -> EventId.BRIDGE_WIFI_SELECT_PAGE
            BRIDGE_WIFI_PASSWORD_PAGE -> EventId.BRIDGE_WIFI_PASSWORD_PAGE
            else -> return
        }

        SetupDevicesFlowAnalytic
        .logSetupMetricAllDevices(
            pageEvent = pageTracking.value,
            eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(
                event = eventId,
                eventTrigger = trigger
            )
        )
    }

    /**
     * In the lock flow the password step is never logged. Otherwise the event is logged under the
     * bridge password page.
     */
    fun handleTrackingEventEnterPassword(
        event: TrackingEventTrigger,
        isLockSetupFlow: Boolean,
    ) {
        if (!isLockSetupFlow) {
            dispatchTrackingEvent(
                pageTracking = BRIDGE_WIFI_PASSWORD_PAGE,
                trigger = event,
            )
        }
    }

    /**
     * Unlike the other two handlers, this one logs in both flows. The lock flow uses the built-in
     * permission page and the other flow uses the bridge permission page.
     */
    fun handleTrackingEventRequestPermission(
        event: TrackingEventTrigger,
        isLockSetupFlow: Boolean,
    ) {
        if (isLockSetupFlow) {
            dispatchTrackingEvent(
                pageTracking = BUILTIN_WIFI_PERMISSION_PAGE,
                trigger = event
            )
        } else {
            dispatchTrackingEvent(
                pageTracking = BRIDGE_PERMISSION_PAGE,
                trigger = event
            )
        }
    }

    /**
     * Only the non-lock flow logs the Wi-Fi list, under the bridge select page. Lock-flow events
     * here are dropped.
     */
    fun handleTrackingEventWifiList(
        event: TrackingEventTrigger,
        isLockSetupFlow: Boolean,
    ) {
        if (!isLockSetupFlow) {
            dispatchTrackingEvent(
                pageTracking = BRIDGE_WIFI_SELECT_PAGE,
                trigger = event,
            )
        }
    }
}
