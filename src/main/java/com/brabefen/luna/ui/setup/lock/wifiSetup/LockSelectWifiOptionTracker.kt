/*
 * Logs setup-flow analytics for the Wi-Fi mode selection page. onTrackingEvent maps each trigger
 * kind to an EventId and builds the common device-setup event data for it. It then sets the field
 * that fits that trigger kind and logs the event under this page's tracking value. Button clicks
 * depend on eventIdOf, which knows only the three button classes declared here. Other trigger
 * kinds and unknown buttons log nothing.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup

import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButton
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking

object LockSelectWifiOptionTracker {
    fun onTrackingEvent(trackingEvent: TrackingEventTrigger) {
        // Every event logged here carries this same page value.
        val pageTracking = PageTracking.SELECT_WIFI_MODE_PAGE_1.value

        when (trackingEvent) {
            is TrackingEventTrigger.PageView -> {
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageTracking,
                    SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(EventId.SELECT_WIFI_MODE_PAGE_1).apply {
                        // A page view is marked as the start page and carries the trigger's
                        // description text.
                        startPage = true
                        descriptionText = trackingEvent.descriptionText
                    },
                )
            }
            is TrackingEventTrigger.PageExit -> {
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageTracking,
                    SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                        EventId.SELECT_WIFI_MODE_PAGE_1_DURATION,
                    ).apply {
                        // A page exit uses the separate duration EventId and sets durationTracking
                        // instead of startPage.
                        durationTracking = true
                    },
                )
            }
            is TrackingEventTrigger.ButtonClick -> {
                // If eventIdOf returns null, logging is skipped, so an unrecognized button
                // subclass is dropped without any event.
                eventIdOf(trackingEvent.trackingEventButton)?.let {
                    SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                        pageTracking,
                        SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(it)
                            .apply {
                                buttonName = trackingEvent.trackingEventButton.buttonName
                            },
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * These subclasses carry only the button name. Their class alone decides which EventId
     * eventIdOf returns.
     */
    class ButtonBuiltInWifi(buttonName: String) : TrackingEventButton(buttonName)
    class ButtonNewBridge(buttonName: String) : TrackingEventButton(buttonName)
    class ButtonExistingBridge(buttonName: String) : TrackingEventButton(buttonName)

    /**
     * Matches on the runtime class. For example, ButtonNewBridge("Add") yields
     * SELECT_WIFI_MODE_PAGE_1_NEW_CLICK, and any other TrackingEventButton yields null.
     */
    fun eventIdOf(trackingEventButton: TrackingEventButton): EventId? =
        when (trackingEventButton) {
            is ButtonBuiltInWifi -> EventId.SELECT_WIFI_MODE_PAGE_1_BUILTIN_CLICK
            is ButtonNewBridge -> EventId.SELECT_WIFI_MODE_PAGE_1_NEW_CLICK
            is ButtonExistingBridge -> EventId.SELECT_WIFI_MODE_PAGE_1_EXISTING_CLICK
            else -> null
        }
}
