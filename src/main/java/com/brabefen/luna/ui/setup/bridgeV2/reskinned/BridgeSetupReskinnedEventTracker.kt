/*
 * Turns setup-screen interactions into analytics events for the bridge setup flow. Each private
 * builder fixes one tracking page, maps a TrackingEventTrigger (page view, page exit or button
 * click) to an EventId for that page, and turns it into a model with
 * SetupDevicesFlowAnalytic.createEventData, returning page and model as a pair. The public log
 * functions choose a builder, either from the current step and bridge type or from the screen they
 * serve. They pass the pair to logSetupMetricAllDevices only when both halves are non-null. A
 * trigger or button with no mapped id leaves the model null, so that interaction is dropped
 * without any error.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonPrimary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonTertiary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventTrackingModel
import com.brabefen.luna.analytics.setupDevicesEvent.model.LoadingState
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.constants.BridgeType

//Bridge Installation Cancri event content logs
private fun cancriBeginSetupEvent(eventTrigger: TrackingEventTrigger): Pair<PageTracking?, EventTrackingModel?> {
    // Stays null unless the trigger maps to an EventId below, and callers treat a null model as
    // nothing to log.
    var eventTrackingModel: EventTrackingModel? = null
    val trackingPage = PageTracking.BRIDGE_INSTALLATION_CANCRI_PAGE2
    // The when is an expression with no else branch, so it must cover every TrackingEventTrigger
    // subtype. PageExit is matched by equality rather than by an is check, while PageView and
    // ButtonClick are matched by type.
    val event = when (eventTrigger) {
        is TrackingEventTrigger.PageView -> EventId.BRIDGE_INSTALLATION_CANCRI_PAGE2
        TrackingEventTrigger.PageExit -> EventId.BRIDGE_INSTALLATION_CANCRI_PAGE2_DURATION
        is TrackingEventTrigger.ButtonClick -> when (eventTrigger.trackingEventButton) {
            // Only quit, primary and tertiary buttons are mapped. Any other button, such as a
            // continue button, falls to null and is not logged.
            TrackingEventButtonQuit -> EventId.BRIDGE_INSTALLATION_CANCRI_QUIT_CLICK2
            is TrackingEventButtonPrimary -> EventId.BRIDGE_INSTALLATION_CANCRI_BEGIN_STP_CLICK
            is TrackingEventButtonTertiary -> EventId.BRIDGE_INSTALLATION_CANCRI_GET_HELP_CLICK
            else -> null
        }
    }
    // createEventData runs only when an id matched, and it receives the trigger along with the id.
    event?.let {
        eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(it, eventTrigger)
    }
    // The page is returned even when the model is null, and the callers' nested lets still skip
    // logging in that case.
    return trackingPage to eventTrackingModel
}

//Bridge Installation Coronado event content logs
private fun coronadoBeginSetupEvent(eventTrigger: TrackingEventTrigger): Pair<PageTracking?, EventTrackingModel?> {
    var eventTrackingModel: EventTrackingModel? = null
    // Has the same shape as the Cancri begin-setup builder, but in logEvents all three Coronado
    // bridge types share this one page and set of ids.
    val trackingPage = PageTracking.BRIDGE_INSTALLATION_CORONADO_PAGE
    val event = when (eventTrigger) {
        is TrackingEventTrigger.PageView -> EventId.BRIDGE_INSTALLATION_CORONADO_PAGE
        TrackingEventTrigger.PageExit -> EventId.BRIDGE_INSTALLATION_CORONADO_PAGE_DURATION
        is TrackingEventTrigger.ButtonClick -> when (eventTrigger.trackingEventButton) {
            TrackingEventButtonQuit -> EventId.BRIDGE_INSTALLATION_CORONADO_QUIT_CLICK
            is TrackingEventButtonPrimary -> EventId.BRIDGE_INSTALLATION_CORONADO_BEGIN_CLICK
            is TrackingEventButtonTertiary -> EventId.BRIDGE_INSTALLATION_CORONADO_GET_HELP_CLICK
            else -> null
        }
    }
    event?.let {
        eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(it, eventTrigger)
    }
    return trackingPage to eventTrackingModel
}

//Bridge Installation Venus event content logs
private fun venusBeginSetupEvent(eventTrigger: TrackingEventTrigger): Pair<PageTracking?, EventTrackingModel?> {
    var eventTrackingModel: EventTrackingModel? = null
    val trackingPage = PageTracking.BRIDGE_INSTALLATION_VENUS_PAGE2
    val event = when (eventTrigger) {
        is TrackingEventTrigger.PageView -> EventId.BRIDGE_INSTALLATION_VENUS_PAGE2
        TrackingEventTrigger.PageExit -> EventId.BRIDGE_INSTALLATION_VENUS_PAGE2_DURATION
        is TrackingEventTrigger.ButtonClick -> when (eventTrigger.trackingEventButton) {
            TrackingEventButtonQuit -> EventId.BRIDGE_INSTALLATION_VENUS_QUIT_CLICK2
            is TrackingEventButtonPrimary -> EventId.BRIDGE_INSTALLATION_VENUS_BEGIN_STP_CLICK
            is TrackingEventButtonTertiary -> EventId.BRIDGE_INSTALLATION_VENUS_GET_HELP_CLICK
            else -> null
        }
    }
    event?.let {
        eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(it, eventTrigger)
    }
    return trackingPage to eventTrackingModel
}

//Bridge Device List event content logs
private fun deviceListEvent(eventTrigger: TrackingEventTrigger): Pair<PageTracking?, EventTrackingModel?> {
    var eventTrackingModel: EventTrackingModel? = null
    val trackingPage = PageTracking.BRIDGE_DEVICE_LIST_PAGE
    val event = when (eventTrigger) {
        is TrackingEventTrigger.PageView -> EventId.BRIDGE_DEVICE_LIST_PAGE
        TrackingEventTrigger.PageExit -> EventId.BRIDGE_DEVICE_LIST_PAGE_DURATION
        is TrackingEventTrigger.ButtonClick -> when (eventTrigger.trackingEventButton) {
            // This page maps TrackingEventButtonContinue instead of TrackingEventButtonPrimary, so
            // a primary-button click here yields null and nothing is logged.
            TrackingEventButtonQuit -> EventId.BRIDGE_DEVICE_LIST_QUIT_CLICK
            is TrackingEventButtonContinue -> EventId.BRIDGE_DEVICE_LIST_CONTINUE_CLICK
            is TrackingEventButtonTertiary -> EventId.BRIDGE_DEVICE_LIST_CANT_FIND_CLICK
            else -> null
        }
    }
    event?.let {
        eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(it, eventTrigger)
    }
    return trackingPage to eventTrackingModel
}

//Connect With Bridge Loading event content logs
private fun connectWithBridgeLoadingEvent(eventTrigger: TrackingEventTrigger): Pair<PageTracking?, EventTrackingModel?> {
    var eventTrackingModel: EventTrackingModel? = null
    val trackingPage = PageTracking.LOADING_PAGE
    // Only page view and exit are mapped, so a button click on this loading page returns a null
    // model.
    val event = when (eventTrigger) {
        is TrackingEventTrigger.PageView -> EventId.BRIDGE_CONNECTWITH_BRIDGE_LOADING_PAGE
        TrackingEventTrigger.PageExit -> EventId.BRIDGE_CNCTWITH_BRIDGE_LDING_PAGE_DURATION
        else -> null
    }
    event?.let {
        eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(it, eventTrigger)
        // The loading state is written onto the model after it is created. It sets this screen
        // apart from the scanning screen, which reports the same LOADING_PAGE. When no id matched,
        // the block never runs.
        eventTrackingModel?.loadingState = LoadingState.BRIDGE_CONNECTING_DEVICE.value
    }
    return trackingPage to eventTrackingModel
}

//Bridge Installation Cancri event content logs
private fun cancriInstallInstructionEvent(eventTrigger: TrackingEventTrigger): Pair<PageTracking?, EventTrackingModel?> {
    var eventTrackingModel: EventTrackingModel? = null
    val trackingPage = PageTracking.BRIDGE_INSTALLATION_CANCRI_PAGE1
    val event = when (eventTrigger) {
        is TrackingEventTrigger.PageView -> EventId.BRIDGE_INSTALLATION_CANCRI_PAGE1
        TrackingEventTrigger.PageExit -> EventId.BRIDGE_INSTALLATION_CANCRI_PAGE1_DURATION
        is TrackingEventTrigger.ButtonClick -> when (eventTrigger.trackingEventButton) {
            // Install-instruction pages have no tertiary mapping, so only quit and primary clicks
            // produce an event.
            TrackingEventButtonQuit -> EventId.BRIDGE_INSTALLATION_CANCRI_QUIT_CLICK1
            is TrackingEventButtonPrimary -> EventId.BRIDGE_INSTALLATION_CANCRI_OK_CLICK
            else -> null
        }
    }
    event?.let {
        eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(it, eventTrigger)
    }
    return trackingPage to eventTrackingModel
}

//Bridge Installation Venus event content logs
private fun venusInstallInstructionEvent(eventTrigger: TrackingEventTrigger): Pair<PageTracking?, EventTrackingModel?> {
    var eventTrackingModel: EventTrackingModel? = null
    val trackingPage = PageTracking.BRIDGE_INSTALLATION_VENUS_PAGE1
    val event = when (eventTrigger) {
        is TrackingEventTrigger.PageView -> EventId.BRIDGE_INSTALLATION_VENUS_PAGE1
        TrackingEventTrigger.PageExit -> EventId.BRIDGE_INSTALLATION_VENUS_PAGE1_DURATION
        is TrackingEventTrigger.ButtonClick -> when (eventTrigger.trackingEventButton) {
            TrackingEventButtonQuit -> EventId.BRIDGE_INSTALLATION_VENUS_QUIT_CLICK1
            is TrackingEventButtonPrimary -> EventId.BRIDGE_INSTALLATION_VENUS_OK_CLICK
            else -> null
        }
    }
    event?.let {
        eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(it, eventTrigger)
    }
    return trackingPage to eventTrackingModel
}

//Already Have Lock Checking event content logs
private fun alreadyHaveLockCheckingEvent (
    eventTrigger: TrackingEventTrigger,
): Pair<PageTracking?, EventTrackingModel?> {
    var eventTrackingModel : EventTrackingModel? = null
    val trackingPage = PageTracking.ALREADY_HAVE_LOCK_CHECKING_PAGE
    // Here a primary click is recorded as the continue click, and a quit click as the quit click.
    val event  = when (eventTrigger) {
        is TrackingEventTrigger.PageView -> EventId.ALREADY_HAVE_LOCK_CHECKING_PAGE
        TrackingEventTrigger.PageExit -> EventId.ALREADY_HAVE_LOCK_CHECKING_PAGE_DURATION
        is TrackingEventTrigger.ButtonClick -> when(eventTrigger.trackingEventButton) {
            is TrackingEventButtonPrimary -> EventId.ALREADY_HAVE_LOCK_CHECKING_CONTINUE_CLICK
            TrackingEventButtonQuit -> EventId.ALREADY_HAVE_LOCK_CHECKING_QUIT_CLICK
            else -> null
        }
    }
    event?.let {
        eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(it, eventTrigger)
    }
    return trackingPage to eventTrackingModel
}

//Bridge Scanning Device event content logs
private fun scanningForDeviceLoadingEvent (
    eventTrigger: TrackingEventTrigger,
): Pair<PageTracking?, EventTrackingModel?> {
    var eventTrackingModel : EventTrackingModel? = null
    // Shares LOADING_PAGE with the connect-with-bridge loader. The event ids and the loadingState
    // set below are what tell the two apart.
    val trackingPage = PageTracking.LOADING_PAGE
    val event = when (eventTrigger) {
        is TrackingEventTrigger.PageView -> EventId.BRIDGE_SCANNING_FOR_DEVICE_LOADING_PAGE
        TrackingEventTrigger.PageExit -> EventId.BRIDGE_SCAN_FOR_DEVICE_LOADING_PG_DURATION
        else -> null
    }
    event?.let {
        eventTrackingModel = SetupDevicesFlowAnalytic.createEventData(it, eventTrigger)
        eventTrackingModel?.loadingState = LoadingState.BRIDGE_SCANNING_DEVICE.value
    }
    return trackingPage to  eventTrackingModel
}

//Bridge Setup Complete event content logs
fun logEventForCompleteScreen (
    eventTrigger: TrackingEventTrigger
) {
    // Unlike the builders, this maps every trigger to an id, and any button click counts as the
    // complete click. So each call to this function logs exactly one event.
    val event  = when (eventTrigger) {
        is TrackingEventTrigger.PageView -> EventId.BRIDGE_COMPLETE_PAGE
        is TrackingEventTrigger.PageExit -> EventId.BRIDGE_COMPLETE_PAGE_DURATION
        is TrackingEventTrigger.ButtonClick -> EventId.BRIDGE_COMPLETE_COMPLETE_CLICK
    }
    // Logs directly instead of returning a pair, so there is no page or model null check here.
    SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
        PageTracking.BRIDGE_COMPLETE_PAGE.value,
        SetupDevicesFlowAnalytic.createEventData(event, eventTrigger)
    )
}

/**
 * Routes step-driven screens to a builder by step and bridge type, then logs the result. Example:
 * BEGIN_SETUP with CORONADO2 and a PageView trigger goes to coronadoBeginSetupEvent. That logs
 * BRIDGE_INSTALLATION_CORONADO_PAGE under the page value of
 * PageTracking.BRIDGE_INSTALLATION_CORONADO_PAGE.
 */
fun logEvents(
    currentStep: SetupBridgeSteps,
    bridgeType: BridgeType,
    eventTrigger: TrackingEventTrigger
) {
    // Every branch must yield a Pair of nullable page and model. Pair(null, null) marks
    // combinations that have no tracking.
    val (pageTracking, eventTrackingModel) = when(currentStep) {
        SetupBridgeSteps.INTRO -> {
            when(bridgeType) {
                // Coronado and Cancri bridges both use the already-have-lock checking page at the
                // intro step. Any other bridge type, such as VENUS, logs nothing at this step.
                BridgeType.CORONADO1,
                BridgeType.CORONADO2,
                BridgeType.CORONADO3 -> alreadyHaveLockCheckingEvent(eventTrigger)
                BridgeType.CANCRI -> alreadyHaveLockCheckingEvent(eventTrigger)
                else -> Pair(null, null)
            }
        }
        // Only Cancri and Venus have install-instruction events, and every other bridge type
        // yields Pair(null, null).
        SetupBridgeSteps.INSTALLATION_INSTRUCTION -> {
            when(bridgeType) {
                BridgeType.CANCRI -> cancriInstallInstructionEvent(eventTrigger)
                BridgeType.VENUS -> venusInstallInstructionEvent(eventTrigger)
                else -> Pair(null, null)
            }
        }

        // This when has no else, so it must list every BridgeType value. Adding a bridge type
        // means adding a branch here or the code will not compile.
        SetupBridgeSteps.BEGIN_SETUP -> {
            when(bridgeType) {
                BridgeType.CORONADO1,
                BridgeType.CORONADO2,
                BridgeType.CORONADO3 -> coronadoBeginSetupEvent(eventTrigger)
                BridgeType.CANCRI -> cancriBeginSetupEvent(eventTrigger)
                BridgeType.VENUS -> venusBeginSetupEvent(eventTrigger)
            }
        }

        // The scanning step uses the same builder as logEventsForScanningWifiPage.
        SetupBridgeSteps.SCANNING_WIFI -> scanningForDeviceLoadingEvent(eventTrigger = eventTrigger)
    }
    // Logging needs both a page and a model. If either is null, the call is skipped without error.
    pageTracking?.let { page->
        eventTrackingModel?.let { model ->
            SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page.value, model)
        }
    }
}

fun logEventsForChooseLockPage(eventTrigger : TrackingEventTrigger) {
    // Always uses the device-list page, whatever the bridge type.
    val (pageTracking, eventTrackingModel) = deviceListEvent(eventTrigger)
    pageTracking?.let { page->
        eventTrackingModel?.let { model ->
            SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page.value, model)
        }
    }
}

fun logEventsForConnectWithBridgeLoadingPage(eventTrigger : TrackingEventTrigger) {
    // Only this function reaches the connect-with-bridge loading builder, since logEvents never
    // routes to it.
    val (pageTracking, eventTrackingModel) = connectWithBridgeLoadingEvent(eventTrigger)
    pageTracking?.let { page ->
        eventTrackingModel?.let { model ->
            SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page.value, model)
        }
    }
}

fun logEventsForScanningWifiPage(eventTrigger : TrackingEventTrigger) {
    // Uses the same builder as the SCANNING_WIFI step of logEvents, so both routes log the same
    // event for a given trigger.
    val (pageTracking, eventTrackingModel) = scanningForDeviceLoadingEvent(eventTrigger = eventTrigger)
    pageTracking?.let { page ->
        eventTrackingModel?.let { model ->
            SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page.value, model)
        }
    }
}
