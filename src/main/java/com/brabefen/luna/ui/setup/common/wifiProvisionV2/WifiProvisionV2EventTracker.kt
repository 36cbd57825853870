/*
 * Turns triggers from the bridge Wi-Fi setup screens into analytics events and logs them.
 * trackEvent sends each trigger to one of three methods by its subtype. Each method picks an
 * EventId from the page, and for clicks also from the button type. It passes that id and the
 * trigger to SetupDevicesFlowAnalytic.createEventData, then logs the result under page.value. Any
 * page other than the three bridge pages, or any trigger or button with no mapping, returns
 * without logging anything.
 */
package com.brabefen.luna.ui.setup.common.wifiProvisionV2

import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking

object WifiProvisionV2EventTracker {

    /**
     * Only PageView, PageExit and ButtonClick are handled; any other trigger subtype is dropped
     * without a log.
     */
    fun trackEvent(page: PageTracking, event: TrackingEventTrigger) {
        when (event) {
            is TrackingEventTrigger.PageView -> trackPageView(page, event)
            is TrackingEventTrigger.PageExit -> trackPageExit(page, event)
            is TrackingEventTrigger.ButtonClick -> trackButtonClick(page, event)
            else -> return
        }
    }

    /**
     * The id depends on both the page and the button. The complete page maps only Continue, so a
     * Quit click there hits the inner else and logs nothing. For example, a Continue click on page
     * 2 gives BRIDGE_BEGIN_SETUP_WIFI_2_CONTINUE_CLICK.
     */
    fun trackButtonClick(page: PageTracking, event: TrackingEventTrigger.ButtonClick) {
        val eventId = when (page) {
            PageTracking.BRIDGE_BEGIN_SETUP_WIFI_PAGE_1 -> {
                when (event.trackingEventButton) {
                    is TrackingEventButtonQuit -> EventId.BRIDGE_BEGIN_SETUP_WIFI_1_QUIT_CLICK
                    is TrackingEventButtonContinue -> EventId.BRIDGE_BEGIN_SETUP_WIFI_1_CONTINUE_CLICK
                    else -> return
                }
            }
            PageTracking.BRIDGE_BEGIN_SETUP_WIFI_PAGE_2 -> {
                when (event.trackingEventButton) {
                    is TrackingEventButtonQuit -> EventId.BRIDGE_BEGIN_SETUP_WIFI_2_QUIT_CLICK
                    is TrackingEventButtonContinue -> EventId.BRIDGE_BEGIN_SETUP_WIFI_2_CONTINUE_CLICK
                    else -> return
                }
            }
            PageTracking.BRIDGE_WIFI_COMPLETE_PAGE -> {
                when (event.trackingEventButton) {
                    is TrackingEventButtonContinue -> EventId.BRIDGE_WIFI_COMPLETE_CONTINUE_CLICK
                    else -> return
                }
            }
            else -> return
        }

        // Reached only when an id was found, since each `return` inside the when exits the whole
        // method.
        val data = SetupDevicesFlowAnalytic.createEventData(eventId, event)
        SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page.value, data)
    }

    /**
     * Page exits map to the *_DURATION ids. The trigger is passed on unchanged alongside the id.
     */
    fun trackPageExit(page: PageTracking, event: TrackingEventTrigger) {
        val eventId = when (page) {
            PageTracking.BRIDGE_BEGIN_SETUP_WIFI_PAGE_1 -> EventId.BRIDGE_BEGIN_SETUP_WIFI_PAGE_1_DURATION
            PageTracking.BRIDGE_BEGIN_SETUP_WIFI_PAGE_2 -> EventId.BRIDGE_BEGIN_SETUP_WIFI_PAGE_2_DURATION
            PageTracking.BRIDGE_WIFI_COMPLETE_PAGE -> EventId.BRIDGE_WIFI_COMPLETE_PAGE_DURATION
            else -> return
        }

        val data = SetupDevicesFlowAnalytic.createEventData(eventId, event)
        SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page.value, data)
    }

    /**
     * Page views map to ids named like the page itself, for the same three pages.
     */
    fun trackPageView(page: PageTracking, event: TrackingEventTrigger) {
        val eventId = when (page) {
            PageTracking.BRIDGE_BEGIN_SETUP_WIFI_PAGE_1 -> EventId.BRIDGE_BEGIN_SETUP_WIFI_PAGE_1
            PageTracking.BRIDGE_BEGIN_SETUP_WIFI_PAGE_2 -> EventId.BRIDGE_BEGIN_SETUP_WIFI_PAGE_2
            PageTracking.BRIDGE_WIFI_COMPLETE_PAGE -> EventId.BRIDGE_WIFI_COMPLETE_PAGE
            else -> return
        }

        val data = SetupDevicesFlowAnalytic.createEventData(eventId, event)
        SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page.value, data)
    }

    /**
     * For example, isSupport5GHz = true with a Quit click logs
     * BRIDGE_BEGIN_SETUP_WIFI_2_QUIT_CLICK. With false, the same click logs the page-1 id, so each
     * intro trigger is counted under exactly one page.
     */
    fun handleTrackingEventBridgeIntro(event: TrackingEventTrigger, isSupport5GHz: Boolean) {
        // Bridges that support 5 GHz are tracked on the second intro page
        if (isSupport5GHz) {
            trackEvent(PageTracking.BRIDGE_BEGIN_SETUP_WIFI_PAGE_2, event)
        } else {
            trackEvent(PageTracking.BRIDGE_BEGIN_SETUP_WIFI_PAGE_1, event)
        }
    }

    /**
     * Always logged under the complete page, so only views, exits and Continue clicks from that
     * screen produce events.
     */
    fun handleTrackingEventWifiConnected(event: TrackingEventTrigger) {
        trackEvent(PageTracking.BRIDGE_WIFI_COMPLETE_PAGE, event)
    }
}
