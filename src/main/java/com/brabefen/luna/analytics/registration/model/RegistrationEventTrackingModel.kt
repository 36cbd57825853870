/*
 * Holds a mutable record of one registration event, whose identity is its eventId alone.
 */
package com.brabefen.luna.analytics.registration.model

data class RegistrationEventTrackingModel(
    var eventId: RegistrationEventId? = null
) {

    var status: Boolean? = null
    var isDurationTracking: Boolean? = null
    var buttonName: String? = null
    var scenario: String? = null
    var isStartPage: Boolean? = null

    /**
     * Equality ignores status, buttonName and the other body properties, so two models with the
     * same eventId are equal whatever those hold.
     */
    override fun equals(other: Any?): Boolean {
       if (this === other) return true
        if (other !is RegistrationEventTrackingModel) return false
        return eventId == other.eventId
    }

    override fun hashCode(): Int {
        // A null eventId hashes to 0 through Kotlin's nullable hashCode extension.
        return eventId.hashCode()
    }

    override fun toString(): String {
        return "RegistrationEventTrackingModel(eventId=$eventId)"
    }
}
