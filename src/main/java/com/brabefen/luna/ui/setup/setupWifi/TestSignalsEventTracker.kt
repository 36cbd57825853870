/*
 * Records analytics for the bridge's signal-test screens by turning a UI trigger plus the current
 * signal type and test result into a page id and event id, then logging them through
 * SetupDevicesFlowAnalytic. handleTrackingEventForBridge picks one of three trackers by trigger
 * kind: page view, page exit or button click. Each tracker walks the same decision tree: a null
 * signal type means the begin page, and for WIFI or BLE a null result means the loading page. For
 * a result, GOOD maps to page 1, FAILED to page 2 and POOR to page 3. No state is kept between
 * calls, since every tracker builds its ids in locals and logs at most one event.
 */
package com.brabefen.luna.ui.setup.setupWifi

import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonSkip
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModel
import com.brabefen.luna.utils.doNothing0

object TestSignalsEventTracker {

    /**
     * Dispatches on the trigger's subtype and passes signalType and signalResult through
     * unchanged, so callers must pass the values that describe the screen currently shown.
     */
    fun handleTrackingEventForBridge(
        eventTrigger: TrackingEventTrigger,
        signalType: TestSignalViewModel.SIGNAL_TYPE?,
        signalResult: TestSignalResult?
    ) {
        // Any trigger that is not a page view, page exit or button click falls into the empty else
        // branch and is not logged.
        when (eventTrigger) {
            is TrackingEventTrigger.PageView -> trackPageView(eventTrigger, signalType, signalResult)
            is TrackingEventTrigger.PageExit -> trackPageExit(signalType, signalResult)
            is TrackingEventTrigger.ButtonClick -> trackButtonClick(eventTrigger, signalType, signalResult)
            else -> {}
        }
    }

    /**
     * Logs a button click for the current screen, tagged with the clicked button's name. Which
     * buttons count depends on the screen. Test-signals and skip count only on the begin page.
     * Retest and continue count only on result pages. Quit counts on the begin page and on result
     * pages.
     */
    fun trackButtonClick(
        eventTrigger: TrackingEventTrigger.ButtonClick,
        signalType: TestSignalViewModel.SIGNAL_TYPE?,
        signalResult: TestSignalResult?
    ) {
        // Both ids start null, and only a matching branch assigns them. Every path through
        // doNothing0 or an empty else leaves them null, and the check at the end then skips
        // logging.
        var pageId: PageTracking? = null
        var eventId: EventId? = null

        // This when is a statement with no else, so a button type not listed here assigns nothing
        // and produces no event.
        when (eventTrigger.trackingEventButton) {
            is TrackingEventButtonTestSignals -> {
                // A null signal type stands for the begin page, the only screen where this click
                // is recorded.
                if (signalType == null) {
                    pageId = PageTracking.BRIDGE_TEST_SIGNAL_BEGIN_PAGE
                    eventId = EventId.BRIDGE_TEST_SIGNAL_BEGIN_TEST_SIGNALS_CLICK
                } else {
                    // Once a signal type is set, this button is not tracked.
                    doNothing0
                }
            }

            is TrackingEventButtonSkip -> {
                // Skip uses the same rule as test-signals and is recorded only on the begin page.
                if (signalType == null) {
                    pageId = PageTracking.BRIDGE_TEST_SIGNAL_BEGIN_PAGE
                    eventId = EventId.BRIDGE_TEST_SIGNAL_BEGIN_SKIP_CLICK
                } else {
                    doNothing0
                }
            }

            is TrackingEventButtonRetestSignals -> {
                // A retest needs both a signal type and a result. A null type (the begin page)
                // falls to the else at the bottom and logs nothing.
                when (signalType) {
                    TestSignalViewModel.SIGNAL_TYPE.WIFI -> {
                        // Result to page mapping, for example POOR on WIFI gives
                        // BRIDGE_TEST_WIFI_RESULT_PAGE_3 with
                        // BRIDGE_TEST_WIFI_RESULT_3_RETEST_CLICK. FAILED gives page 2, not page 3,
                        // so the page number does not follow the order of the cases.
                        when (signalResult) {
                            TestSignalResult.GOOD -> {
                                pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_1
                                eventId = EventId.BRIDGE_TEST_WIFI_RESULT_1_RETEST_CLICK
                            }

                            TestSignalResult.POOR -> {
                                pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_3
                                eventId = EventId.BRIDGE_TEST_WIFI_RESULT_3_RETEST_CLICK
                            }

                            TestSignalResult.FAILED -> {
                                pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_2
                                eventId = EventId.BRIDGE_TEST_WIFI_RESULT_2_RETEST_CLICK
                            }

                            else -> {
                                // A null result means the loading page, where a retest click is
                                // not recorded.
                                doNothing0
                            }
                        }
                    }

                    // Mirrors the WIFI branch with the Bluetooth page and event ids, keeping the
                    // same GOOD to 1, FAILED to 2 and POOR to 3 numbering.
                    TestSignalViewModel.SIGNAL_TYPE.BLE -> {
                        when (signalResult) {
                            TestSignalResult.GOOD -> {
                                pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1
                                eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_1_RETEST_CLICK
                            }

                            TestSignalResult.POOR -> {
                                pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3
                                eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_3_RETEST_CLICK
                            }

                            TestSignalResult.FAILED -> {
                                pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2
                                eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_2_RETEST_CLICK
                            }

                            else -> {
                                doNothing0
                            }
                        }
                    }

                    else -> doNothing0
                }


            }

            is TrackingEventButtonContinue -> {
                // Continue follows exactly the same type and result mapping as retest and differs
                // only in using the CONTINUE_CLICK event ids.
                when (signalType) {
                    TestSignalViewModel.SIGNAL_TYPE.WIFI -> {
                        when (signalResult) {
                            TestSignalResult.GOOD -> {
                                pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_1
                                eventId = EventId.BRIDGE_TEST_WIFI_RESULT_1_CONTINUE_CLICK
                            }

                            TestSignalResult.POOR -> {
                                pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_3
                                eventId = EventId.BRIDGE_TEST_WIFI_RESULT_3_CONTINUE_CLICK
                            }

                            TestSignalResult.FAILED -> {
                                pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_2
                                eventId = EventId.BRIDGE_TEST_WIFI_RESULT_2_CONTINUE_CLICK
                            }

                            else -> {
                                // Continue pressed while the result is still null, on the loading
                                // page, is not logged.
                                doNothing0
                            }
                        }
                    }

                    TestSignalViewModel.SIGNAL_TYPE.BLE -> {
                        when (signalResult) {
                            TestSignalResult.GOOD -> {
                                pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1
                                eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_1_CONTINUE_CLICK
                            }

                            TestSignalResult.POOR -> {
                                pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3
                                eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_3_CONTINUE_CLICK
                            }

                            TestSignalResult.FAILED -> {
                                pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2
                                eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_2_CONTINUE_CLICK
                            }

                            else -> {
                                doNothing0
                            }
                        }
                    }

                    else -> doNothing0
                }


            }

            is TrackingEventButtonQuit -> {
                // Quit is the only button with its own begin-page case, so it is recorded both
                // before a test starts and on every result page.
                when (signalType) {
                    // Matches a null signal type, the same case the skip and test-signals branches
                    // test with an explicit null check.
                    null -> {
                        // TEST_SIGNAL_BEGIN_PAGE
                        pageId = PageTracking.BRIDGE_TEST_SIGNAL_BEGIN_PAGE
                        eventId = EventId.BRIDGE_TEST_SIGNAL_BEGIN_QUIT_CLICK
                    }

                    TestSignalViewModel.SIGNAL_TYPE.WIFI -> {
                        // If the result is null (the loading page), none of these cases match and
                        // the quit click is not logged.
                        when (signalResult) {
                            TestSignalResult.GOOD -> {
                                pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_1
                                eventId = EventId.BRIDGE_TEST_WIFI_RESULT_1_QUIT_CLICK
                            }

                            TestSignalResult.POOR -> {
                                pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_3
                                eventId = EventId.BRIDGE_TEST_WIFI_RESULT_3_QUIT_CLICK
                            }

                            TestSignalResult.FAILED -> {
                                pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_2
                                eventId = EventId.BRIDGE_TEST_WIFI_RESULT_2_QUIT_CLICK
                            }

                            else -> {
                                doNothing0
                            }
                        }
                    }

                    TestSignalViewModel.SIGNAL_TYPE.BLE -> {
                        when (signalResult) {
                            TestSignalResult.GOOD -> {
                                pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1
                                eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_1_QUIT_CLICK
                            }

                            TestSignalResult.POOR -> {
                                pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3
                                eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_3_QUIT_CLICK
                            }

                            TestSignalResult.FAILED -> {
                                pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2
                                eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_2_QUIT_CLICK
                            }

                            else -> {
                                doNothing0
                            }
                        }
                    }

                    else -> {}
                }

            }
        }

        // Logs only when a branch chose both ids. Inside the apply block the null check lets them
        // be used as non-null values.
        if (pageId != null && eventId != null)
            // apply makes SetupDevicesFlowAnalytic the receiver, so logSetupMetricAllDevices and
            // generateCommonEventDataForDeviceSetup are called on it.
            SetupDevicesFlowAnalytic.apply {
                logSetupMetricAllDevices(
                    pageId.value,
                    generateCommonEventDataForDeviceSetup(eventId).apply {
                        // The button name comes from the trigger's button object, not from the
                        // chosen event id, so the same event id can carry whatever name that
                        // button reports.
                        this.buttonName = eventTrigger.trackingEventButton.buttonName
                    }
                )
            }
    }


    /**
     * Logs the exit from the current screen as a duration event. Unlike clicks, every screen state
     * is covered: the begin page, both loading pages and all six result pages.
     */
    fun trackPageExit(
        signalType: TestSignalViewModel.SIGNAL_TYPE?,
        signalResult: TestSignalResult?
    ) {
        var pageId: PageTracking? = null
        var eventId: EventId? = null
        // When signalType is null the screen is the begin page, whatever signalResult holds.
        when (signalType) {
            null -> {
                // TEST_SIGNAL_BEGIN_PAGE
                pageId = PageTracking.BRIDGE_TEST_SIGNAL_BEGIN_PAGE
                eventId = EventId.BRIDGE_TEST_SIGNAL_BEGIN_PAGE_DURATION
            }

            TestSignalViewModel.SIGNAL_TYPE.WIFI -> {
                when (signalResult) {
                    // A null result under WIFI means the test is still running, so the exit is
                    // charged to the loading page.
                    null -> {
                        // TEST_WIFI_LOADING_PAGE
                        pageId = PageTracking.BRIDGE_TEST_WIFI_LOADING_PAGE
                        eventId = EventId.BRIDGE_TEST_WIFI_LOADING_PAGE_DURATION
                    }

                    TestSignalResult.GOOD -> {
                        // TEST_WIFI_RESULT_PAGE_1
                        pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_1
                        eventId = EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_1_DURATION
                    }

                    TestSignalResult.POOR -> {
                        // TEST_WIFI_RESULT_PAGE_3
                        pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_3
                        eventId = EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_3_DURATION
                    }

                    // FAILED maps to result page 2, for example BRIDGE_TEST_WIFI_RESULT_PAGE_2
                    // with BRIDGE_TEST_WIFI_RESULT_PAGE_2_DURATION.
                    TestSignalResult.FAILED -> {
                        // TEST_WIFI_RESULT_PAGE_2
                        pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_2
                        eventId = EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_2_DURATION
                    }
                }
            }

            TestSignalViewModel.SIGNAL_TYPE.BLE -> {
                when (signalResult) {
                    // BLE uses the same null-means-loading rule as WIFI, but with the Bluetooth
                    // ids.
                    null -> {
                        // TEST_BLUETOOTH_LOADING_PAGE
                        pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_LOADING_PAGE
                        eventId = EventId.BRIDGE_TEST_BLUETOOTH_LOADING_PAGE_DURATION
                    }

                    TestSignalResult.GOOD -> {
                        // TEST_BLUETOOTH_RESULT_PAGE_1
                        pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1
                        eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1_DURATION
                    }

                    TestSignalResult.POOR -> {
                        // TEST_BLUETOOTH_RESULT_PAGE_3
                        pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3
                        eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3_DURATION
                    }

                    TestSignalResult.FAILED -> {
                        // TEST_BLUETOOTH_RESULT_PAGE_2
                        pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2
                        eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2_DURATION
                    }
                }
            }
        }

        // Both ids are null only if some case is left unmatched. In that situation nothing is
        // logged.
        if (pageId != null && eventId != null)
            SetupDevicesFlowAnalytic.apply {
                logSetupMetricAllDevices(
                    pageId.value,
                    generateCommonEventDataForDeviceSetup(eventId)
                        .apply {
                            // Only the page-exit path sets durationTracking. This marks the event
                            // as the end of a timed page visit, whereas page views set startPage
                            // instead.
                            this.durationTracking = true
                        }
                )
            }

    }


    /**
     * Logs the entry into the current screen using the same screen mapping as trackPageExit. The
     * event id here shares the page's name, while the exit uses the *_DURATION ids.
     */
    fun trackPageView(
        eventTrigger: TrackingEventTrigger.PageView,
        signalType: TestSignalViewModel.SIGNAL_TYPE?,
        signalResult: TestSignalResult?
    ) {
        var pageId: PageTracking? = null
        var eventId: EventId? = null
        // The screen is worked out in the same order as on exit: first the signal type, then the
        // result for WIFI or BLE.
        when (signalType) {
            null -> {
                pageId = PageTracking.BRIDGE_TEST_SIGNAL_BEGIN_PAGE
                // On the begin page the page id and event id carry the same name.
                eventId = EventId.BRIDGE_TEST_SIGNAL_BEGIN_PAGE
            }

            TestSignalViewModel.SIGNAL_TYPE.WIFI -> {
                when (signalResult) {
                    null -> {
                        // TEST_WIFI_LOADING_PAGE
                        pageId = PageTracking.BRIDGE_TEST_WIFI_LOADING_PAGE
                        eventId = EventId.BRIDGE_TEST_WIFI_LOADING_PAGE
                    }

                    TestSignalResult.GOOD -> {
                        // TEST_WIFI_RESULT_PAGE_1
                        pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_1
                        eventId = EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_1
                    }

                    TestSignalResult.POOR -> {
                        // TEST_WIFI_RESULT_PAGE_3
                        pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_3
                        eventId = EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_3
                    }

                    TestSignalResult.FAILED -> {
                        // TEST_WIFI_RESULT_PAGE_2
                        pageId = PageTracking.BRIDGE_TEST_WIFI_RESULT_PAGE_2
                        eventId = EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_2
                    }
                }
            }

            TestSignalViewModel.SIGNAL_TYPE.BLE -> {
                when (signalResult) {
                    // The Bluetooth loading page is logged while the BLE result is still null.
                    null -> {
                        // BRIDGE_TEST_BLUETOOTH_LOADING_PAGE
                        pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_LOADING_PAGE
                        eventId = EventId.BRIDGE_TEST_BLUETOOTH_LOADING_PAGE
                    }

                    TestSignalResult.GOOD -> {
                        // TEST_BLUETOOTH_RESULT_PAGE_1
                        pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1
                        eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1
                    }

                    TestSignalResult.POOR -> {
                        // TEST_BLUETOOTH_RESULT_PAGE_3
                        pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3
                        eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3
                    }

                    TestSignalResult.FAILED -> {
                        // TEST_BLUETOOTH_RESULT_PAGE_2
                        pageId = PageTracking.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2
                        eventId = EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2
                    }
                }
            }
        }

        // Same guard as the other trackers: an event is logged only after both ids are chosen.
        if (pageId != null && eventId != null)
            SetupDevicesFlowAnalytic.apply {
                logSetupMetricAllDevices(
                    pageId.value,
                    generateCommonEventDataForDeviceSetup(eventId)
                        .apply {
                            // The description text is taken from the PageView trigger, which is
                            // why this tracker, unlike the page-exit one, receives the trigger
                            // itself.
                            this.descriptionText = eventTrigger.descriptionText
                            // Only the page-view path sets startPage, marking the start of the
                            // visit that the matching page-exit event with durationTracking later
                            // closes.
                            this.startPage = true
                        }
                )
            }

    }

}
