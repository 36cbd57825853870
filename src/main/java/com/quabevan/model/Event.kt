/*
 * Builds an Event, a mutable record of a timestamped action on a device, either from an EventData
 * object or straight from a JsonObject. Both factory paths copy the same fields and pass any user
 * JSON to userFromJson. userFromJson fills a User and can throw MalformedURLException when the
 * thumbnail string is not a valid URL.
 */
package com.quabevan.model

import com.quabevan.model.data.EventData
import com.quabevan.util.notNull
import com.google.gson.JsonObject
import java.net.MalformedURLException
import java.net.URL

class Event {
    var id: String? = null
    var timestamp: Long? = null
    var action: String? = null
    var deviceID: String? = null
    var deviceType: String? = null
    var user: User? = null
    var title: String? = null


    /**
     * Builds Event objects from event data or JSON
     */
    companion object Factory {

        /**
         * Missing userID or name keys leave those User fields null. The thumbnail is parsed into a
         * URL only when notNull accepts it.
         */
        @Throws(MalformedURLException::class)
        private fun userFromJson(json: JsonObject): User {
            val user = User()

            // User info
            user.id = json["userID"]?.asString
            user.firstName = json["firstname"]?.asString
            user.lastName = json["lastname"]?.asString
            if (json.notNull("thumbnail")) {
                user.userPicture = URL(json["thumbnail"]?.asString)
            }

            return user
        }

        @Throws(MalformedURLException::class)
        fun fromData(eventData: EventData): Event {
            val event = Event()
            event.id = eventData.id
            event.timestamp = eventData.timestamp
            event.action = eventData.action
            event.deviceID = eventData.deviceID
            event.deviceType = eventData.deviceType
            // When the data carries no user object, event.user stays null.
            eventData.user?.let {
                event.user = userFromJson(
                    it
                )
            }
            event.title = eventData.title
            return event
        }


        /**
         * Returns an Event object built from the given JsonObject.
         */
        @Throws(MalformedURLException::class)
        fun fromJson(eventJson: JsonObject): Event {
            // Build the event
            val event = Event()
            event.id = eventJson["id"]?.asString
            event.timestamp = eventJson["timestamp"]?.asLong
            event.action = eventJson["action"]?.asString
            event.deviceID = eventJson["deviceID"]?.asString
            event.deviceType = eventJson["deviceType"]?.asString
            // The user is converted only after notNull("user") passes, because asJsonObject on the
            // next lines is read without a null-safe call.
            if (eventJson.notNull("user")) {
                event.user = userFromJson(
                    eventJson["user"].asJsonObject
                )
            }
            event.title = eventJson["title"]?.asString

            return event
        }
    }
}
