/*
 * Holds the optional fields of one tracking event, all mutable after construction; equality,
 * hashing and printing rest on eventId alone.
 */
package com.brabefen.luna.analytics.setupDevicesEvent.model

data class EventTrackingModel(var eventId: EventId? = null) {
    var buttonName: String? = null
    var serialNumber: String? = null
    var deviceName: String? = null
    var statusContent: String? = null
    var descriptionText: String? = null
    var serialNumberInput: String? = null
    var emailAddress: String? = null
    var houseName: String? = null
    var flowIdTracking: Boolean? = null
    var durationTracking: Boolean? = null
    var guestList: String? = null
    var status: Boolean? = null
    var startPage: Boolean? = null
    var loadingState: String? = null
    var scenario: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is EventTrackingModel) {
            return false
        }

        // Compares by reference, so two models are equal only when they hold the same eventId
        // instance (or both null), whatever their other fields hold.
        return this.eventId === other.eventId
    }

    override fun hashCode(): Int {
        // Uses only eventId, matching equals; a null eventId hashes to 0.
        return eventId.hashCode()
    }

    override fun toString(): String {
        return "EventTrackingModel(eventId=$eventId)"
    }
}
