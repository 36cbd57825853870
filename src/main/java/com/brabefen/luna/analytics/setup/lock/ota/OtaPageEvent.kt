/*
 * Defines the tracking events for the OTA update screens as a closed set of subtypes. Each subtype
 * fixes an event id, an event name and an OtaPage, and mixes in one Event sub-interface (loading,
 * duration, page view or click) that adds its own field. Callers choose a subtype, fill its field
 * such as duration or button, and pass it on as an Event.
 */
package com.brabefen.luna.analytics.setup.lock.ota

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.setupDevicesEvent.model.STATUS_LOADING

/**
 * customAttr defaults to a new map per construction, but CheckingPage and UpdatingPage are single
 * objects, so each keeps one map across every use.
 */
sealed class OtaPageEvent(
    private val eventId: String,
    private val eventName: String,
    override val page: OtaPage,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
) : Event {
    /**
     * Returns the code the subtype passed in, for example "200000399" for CheckingPage.
     */
    override val id: String
        get() = eventId

    /**
     * Returns the fixed name string, for example "OTAupdatingLoadingPage" for UpdatingPage.
     */
    override val name: String
        get() = eventName

    /**
     * OTA upgrade loading page
     * 200000399
     */
    data object CheckingPage :
        OtaPageEvent("200000399", "OTACheckingLoadingPage", OtaPage.Checking),
        Event.LoadingEvent {
        /**
         * Only CheckingPage implements LoadingEvent, so UpdatingPage carries no loading state.
         */
        override val loadingState = STATUS_LOADING.CHECKING_FOR_UPDATE
    }

    /**
     * OTA upgrade loading page duration
     * 200000400
     */
    data class CheckingPageDuration(
        override var duration: Double,
    ) :
        OtaPageEvent("200000400", "OTACheckingLoadingPageDuration", OtaPage.Checking),
        Event.DurationEvent

    /**
     * OTA upgrade loading page
     * 200000401
     */
    data object UpdatingPage :
        OtaPageEvent("200000401", "OTAupdatingLoadingPage", OtaPage.Updating)

    /**
     * OTA upgrade loading page duration
     * 200000402
     */
    data class UpdatingPageDuration(
        override var duration: Double,
    ) :
        OtaPageEvent("200000402", "OTAupdatingLoadingPageDuration", OtaPage.Updating),
        Event.DurationEvent

    /**
     * OTA upgrade complete page
     * 200000403
     */
    data class CompletePage(
        override var description: String?,
    ) :
        OtaPageEvent("200000403", "OTACompletePage", OtaPage.Complete),
        Event.PageViewEvent

    /**
     * OTA upgrade complete page duration
     * 200000404
     */
    data class CompletePageDuration(
        override var duration: Double,
    ) :
        OtaPageEvent("200000404", "OTACompletePageDuration", OtaPage.Complete),
        Event.DurationEvent

    /**
     * OTA upgrade complete page continue button click
     * 200000405
     */
    data class ContinueClick(
        override var button: String?,
    ) :
        OtaPageEvent("200000405", "OTACompleteContinueClick", OtaPage.Complete),
        Event.ClickEvent
}
