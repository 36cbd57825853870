/*
 * Holds one event-related user whose fields may all be null, with a custom string form.
 */
package com.quabevan.network.model

data class EventUser(
    val userID: String?,
    val firstName: String?,
    val lastName: String?,
    val thumbnail: String?
) {
    override fun toString(): String {
        return "EventUser(UserID=$userID, FirstName=$firstName, LastName=$lastName, thumbnail=$thumbnail)"
    }
}
