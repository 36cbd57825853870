/*
 * Lists the analytics events of the Ceres keypad-code complete page, built the same way as the
 * begin-page set, with page defaulting to DeviceSetupPages.CeresCompletePage. Each subtype fixes
 * an event ID and name, and the view, duration and click subtypes take their payload through the
 * matching Event sub-interface, while the quit click carries none.
 */
package com.brabefen.luna.analytics.setup.lock.entrycode

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.setup.DeviceSetupPages

/**
 *
 *  Complete Page Event Strings:
 *
 *
 *  Event ID	Event Names
 *  200000471	ceresKeypadCodeCompletePage
 *  200000472	ceresKeypadCodeCompletePageDuration
 *  200000473	ceresKeypadCodeContinueClick2
 *  200000474	ceresKeypadCodeGetHelpClick
 *  200000475	ceresKeypadCodeCompleteQuitClick
 *
 */
sealed class CeresCompletePageEvents(
    override val id: String,
    override val name: String,
    override val page: DeviceSetupPages = DeviceSetupPages.CeresCompletePage,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
) : Event {
    data class CompletePageView(override val description: String?) :
        CeresCompletePageEvents("200000471", "ceresKeypadCodeCompletePage"), Event.PageViewEvent

    data class CompletePageDuration(override val duration: Double) :
        CeresCompletePageEvents("200000472", "ceresKeypadCodeCompletePageDuration"), Event.DurationEvent

    /**
     * Named ceresKeypadCodeContinueClick2 so it stays distinct from the begin page's
     * ceresKeypadCodeContinueClick1 event.
     */
    data class CompleteContinueClick(override val button: String?) :
        CeresCompletePageEvents("200000473", "ceresKeypadCodeContinueClick2"), Event.ClickEvent

    data class CompleteHelpClick(override val button: String?) :
        CeresCompletePageEvents("200000474", "ceresKeypadCodeGetHelpClick"), Event.ClickEvent

    /**
     * Implements only Event, not ClickEvent, so unlike the other clicks it has no button value.
     */
    data object CompleteQuitClick :
        CeresCompletePageEvents("200000475", "ceresKeypadCodeCompleteQuitClick")

}
