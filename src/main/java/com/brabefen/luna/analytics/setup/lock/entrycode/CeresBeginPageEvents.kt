/*
 * Lists the analytics events of the Ceres keypad-code begin page as a sealed set, with each
 * subtype fixing its own event ID and name. Page and customAttr take their defaults, so each
 * instance gets this page and its own empty map, and payloads come from the matching Event
 * sub-interface.
 */
package com.brabefen.luna.analytics.setup.lock.entrycode

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.setup.DeviceSetupPages

/**
 *
 *  Begin Page Event Strings:
 *
 *
 *  Event ID	Event Names
 *  200000466	ceresKeypadCodeBeginPage
 *  200000467	ceresKeypadCodeBeginPageDuration
 *  200000468	ceresKeypadCodeContinueClick1
 *  200000469	ceresKeypadCodeSkipClick
 *  200000470	ceresKeypadCodeBeginQuitClick
 *
 */
sealed class CeresBeginPageEvents(
    override val id: String,
    override val name: String,
    override val page: DeviceSetupPages = DeviceSetupPages.CeresBeginPage,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
) : Event {
    /**
     * Equality uses only description, because id and name are fixed per subtype and customAttr is
     * not in this constructor.
     */
    data class BeginPageView(override val description: String?) :
        CeresBeginPageEvents("200000466", "ceresKeypadCodeBeginPage"), Event.PageViewEvent

    data class BeginPageDuration(override val duration: Double) :
        CeresBeginPageEvents("200000467", "ceresKeypadCodeBeginPageDuration"), Event.DurationEvent

    data class BeginContinueClick(override val button: String?) :
        CeresBeginPageEvents("200000468", "ceresKeypadCodeContinueClick1"), Event.ClickEvent

    data class BeginSkipClick(override val button: String?) :
        CeresBeginPageEvents("200000469", "ceresKeypadCodeSkipClick"), Event.ClickEvent

    /**
     * As a single instance, it shares its default customAttr map across every use.
     */
    data object BeginQuitClick :
        CeresBeginPageEvents("200000470", "ceresKeypadCodeBeginQuitClick")

}
