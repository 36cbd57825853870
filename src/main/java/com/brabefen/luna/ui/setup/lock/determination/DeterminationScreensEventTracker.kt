/*
 * Maps a tracking trigger on a determination screen to an analytics event id and logs it under
 * that screen's page. logEvents reads the page from the screen type and asks getEventId for the
 * id. It logs only when an id comes back. getEventId picks the id first by screen (Start or End),
 * then by trigger kind, and for button clicks by button type (primary, back or quit).
 */
package com.brabefen.luna.ui.setup.lock.determination

import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonBack
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonPrimary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId

fun logEvents(eventTrigger: TrackingEventTrigger, eventScreenType: DeterminationEventScreenType) {

    // Both subtypes carry a page, so the page logged always belongs to the same screen the event
    // id was chosen for.
    val currentPage = when (eventScreenType) {
        is DeterminationEventScreenType.Start -> {
            eventScreenType.page
        }
        is DeterminationEventScreenType.End -> {
            eventScreenType.page
        }
    }

    val event = getEventId(eventTrigger, eventScreenType)

    // A null id means no mapping matched, for example a click on a button that is not primary,
    // back or quit. In that case nothing is sent to analytics.
    event?.also { eventId ->
        SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
            currentPage.value,
            SetupDevicesFlowAnalytic.createEventData(
                eventId,
                eventTrigger

            )
        )
    }
}

fun getEventId(
    eventTrigger: TrackingEventTrigger,
    eventScreenType: DeterminationEventScreenType
): EventId? {

    // Stays null only when no branch below assigns it, which is how getEventId reports an unmapped
    // trigger to logEvents.
    var event: EventId? = null

    when (eventScreenType) {
        is DeterminationEventScreenType.Start -> {
            when (eventTrigger) {
                is TrackingEventTrigger.PageView -> event = EventId.DETERMINATOR_BEGIN_PAGE
                // PageExit is matched by equality rather than by type, unlike the other triggers.
                // On the Start screen it gives the page-duration event.
                TrackingEventTrigger.PageExit -> event = EventId.DETERMINATOR_BEGIN_PAGE_DURATION
                is TrackingEventTrigger.ButtonClick -> {

                    when (eventTrigger.trackingEventButton) {
                        is TrackingEventButtonPrimary -> event = EventId.DETERMINATOR_BEGIN_START_CLICK
                        is TrackingEventButtonBack -> event = EventId.DETERMINATOR_BEGIN_BACK_CLICK
                        is TrackingEventButtonQuit -> event = EventId.DETERMINATOR_BEGIN_QUIT_CLICK
                    }

                }
            }
        }
        is DeterminationEventScreenType.End -> {
            when (eventTrigger) {
                is TrackingEventTrigger.PageView -> event = EventId.DETERMINATOR_COMPLETE_PAGE
                // Uses the same trigger mapping as the Start branch but with the COMPLETE ids.
                // Here the primary button counts as a continue click rather than a start click.
                TrackingEventTrigger.PageExit -> event = EventId.DETERMINATOR_COMPLETE_PAGE_DURATION
                is TrackingEventTrigger.ButtonClick -> {

                    when (eventTrigger.trackingEventButton) {
                        is TrackingEventButtonPrimary -> event = EventId.DETERMINATOR_COMPLETE_CONTINUE_CLICK
                        is TrackingEventButtonBack -> event = EventId.DETERMINATOR_COMPLETE_BACK_CLICK
                        is TrackingEventButtonQuit -> event = EventId.DETERMINATOR_COMPLETE_QUIT_CLICK
                    }

                }
            }
        }
    }
    return event
}
