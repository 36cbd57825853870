/*
 * Models an event as a sealed hierarchy. The base class holds mutable common fields and declares
 * the payload properties as open nulls. EventData overrides those properties with constructor
 * values, while StoryData instead groups nested events. The companion maps web-service key strings
 * to EventAction values.
 */
package com.quabevan.network.model

import androidx.core.text.HtmlCompat

sealed class Event {
    var id: String? = null

    @Deprecated("Used for Activity Feed V3 implementation; this will always be null when targeting version 4")
    var eventType: String? = null

    var timestamp: Long? = null

    @Deprecated("Used for Activity Feed V3 implementation; this will always be null when targeting version 4")
    var storyID: String? = null

    var title: String? = null

    var icon: String? = null

    var user: EventUser? = null

    // Overridden by EventData
    open var action: String? = null
    /**
     * These base defaults stay null unless a subclass overrides them, so a StoryData reports every
     * payload field as null.
     */
    open val deviceID: String? = null
    open val deviceType: String? = null
    open val attachment: String? = null
    open val attachmentWidth: Int? = null
    open val attachmentHeight: Int? = null
    open val eventDoorbell: EventDoorbell? = null
    open val nest: Nest? = null
    open val reason: Reason? = null
    open val otherReasonIcons: List<String>? = null
    open val remoteDeviceType: String? = null
    open val videoInfo: EventVideoInfo? = null
    open val thumbUrl: String? = null

    /**
     * The HTML is parsed in legacy mode on every read and is not cached; this yields null when
     * title is null.
     */
    val prettyTitle get() = title?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

    enum class Reason {
        MOTION,
        PACKAGE,
        HUMAN,
        PET,
        VEHICLE,
        ONDEMAND,
        INTERNAL_INTEGRATION;

        companion object {
            /**
             * Only the exact uppercase name matches, so "PET" gives PET, while "pet" or null gives
             * null instead of throwing.
             */
            fun from(string: String?) = when (string) {
                MOTION.name -> MOTION
                PACKAGE.name -> PACKAGE
                HUMAN.name -> HUMAN
                PET.name -> PET
                VEHICLE.name -> VEHICLE
                ONDEMAND.name -> ONDEMAND
                INTERNAL_INTEGRATION.name -> INTERNAL_INTEGRATION

                else -> null
            }
        }
    }

    /**
     * As a data class, its equals and hashCode use only these thirteen constructor fields, so two
     * events that differ only in id, title, timestamp or user compare equal.
     */
    data class EventData(
        override var action: String?,
        override val deviceID: String?,
        override val deviceType: String?,
        override val attachment: String?,
        override val attachmentWidth: Int?,
        override val attachmentHeight: Int?,
        override val eventDoorbell: EventDoorbell?,
        override val nest: Nest?,
        override val reason: Reason?,
        override val otherReasonIcons: List<String>?,
        override val remoteDeviceType: String?,
        override val videoInfo: EventVideoInfo?,
        override val thumbUrl: String?
    ) : Event()

    @Deprecated("As part of the scrapped Activity Feed V3, this is no longer a thing.  " +
            "Activity Feed V4 has no notions of Stories and thus is no longer needed.")
    /**
     * The events list is mutable, and its entries may themselves be StoryData.
     */
    internal data class StoryData(
        var events: List<Event>
    ) : Event()

    /**
     * getByKey compares the key with each EventAction's key in turn; a null or unmatched key
     * returns UNKNOWN, never null.
     */
    companion object {
        /**
         * Get an event action by the web service key string
         *
         * @param key String key
         * @return Matching EventAction
         */
        fun getByKey(key: String?): EventAction = when (key) {
            EventAction.APP_UNLOCK.key -> EventAction.APP_UNLOCK
            EventAction.APP_LOCK.key -> EventAction.APP_LOCK
            EventAction.MANUAL_UNLOCK.key -> EventAction.MANUAL_UNLOCK
            EventAction.MANUAL_LOCK.key -> EventAction.MANUAL_LOCK
            EventAction.KEYPAD_UNLOCK.key -> EventAction.KEYPAD_UNLOCK
            EventAction.ADD_PIN.key -> EventAction.ADD_PIN
            EventAction.REMOVE_PIN.key -> EventAction.REMOVE_PIN
            EventAction.INVALID_PIN.key -> EventAction.INVALID_PIN
            EventAction.ADD_USER.key -> EventAction.ADD_USER
            EventAction.REMOVE_USER.key -> EventAction.REMOVE_USER
            EventAction.CHANGE_ROLE.key -> EventAction.CHANGE_ROLE
            else -> EventAction.UNKNOWN
        }
    }
}
