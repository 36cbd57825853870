/*
 * Decodes one event JSON object with Gson's streaming reader into either an Event.StoryData or an
 * Event.EventData. read walks the object once and stores every recognised key in a local variable.
 * It handles the nested user, nest, doorbell and videoInfo objects with their own loops, and calls
 * itself for each element of the events array. Only after the closing brace does eventType pick
 * which subclass to build, so keys may come in any order. write emits nothing, so the adapter is
 * useful only for decoding.
 */
package com.quabevan.network.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class StoryOrEventTypeAdapter : TypeAdapter<Event>() {
    /**
     * Ignores both the writer and the value, null included.
     */
    override fun write(out: JsonWriter?, value: Event?) {
        // no-op
    }

    /**
     * Skips unknown keys at every level, and a repeated scalar key keeps its last value. A JSON
     * null under a known key makes the matching nextString, nextLong, nextInt or nextBoolean call
     * throw IllegalStateException instead of leaving the field null.
     */
    override fun read(jsonReader: JsonReader): Event {
        var id: String? = null
        var eventType: String? = null
        var timestamp: Long? = null
        var storyID: String? = null
        var title: String? = null
        var icon: String? = null
        // Typed with nullable elements but filled only from read, which never returns null; the
        // story branch still applies filterNotNull before use.
        var events: List<Event?>? = null
        var user: EventUser? = null
        var reason: Event.Reason? = null
        var attachment: String? = null
        var attachmentWidth: Int? = null
        var attachmentHeight: Int? = null
        var nest: Nest? = null
        var otherReasonIcons: List<String>? = null
        // EventData fields
        var action: String? = null
        // These and the fields above from attachment onward are passed only to EventData; a story
        // object that carries them has them parsed and then dropped.
        var deviceID: String? = null
        var deviceType: String? = null
        var doorbell: EventDoorbell? = null
        var remoteDeviceType: String? = null
        var videoInfo: EventVideoInfo? = null
        var thumbUrl: String? = null
        // Requires the reader to sit at the start of an object; any other token throws here.
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            // Each branch must consume exactly one value, whole objects and arrays included, or
            // the next nextName call reads from the wrong position.
            when (jsonReader.nextName()) {
                "id" -> id = jsonReader.nextString()
                "eventType" -> eventType = jsonReader.nextString()
                "timestamp" -> timestamp = jsonReader.nextLong()
                "storyID" -> storyID = jsonReader.nextString()
                "title" -> title = jsonReader.nextString()
                "icon" -> icon = jsonReader.nextString()
                "user" -> {
                    // Keys here are matched case-sensitively, with UserID, FirstName and LastName
                    // capitalised and thumbnail lower-case; missing keys stay null.
                    var userID: String? = null
                    var firstName: String? = null
                    var lastName: String? = null
                    var thumbnail: String? = null
                    jsonReader.beginObject()
                    while (jsonReader.hasNext()) {
                        when (jsonReader.nextName()) {
                            "UserID" -> userID = jsonReader.nextString()
                            "FirstName" -> firstName = jsonReader.nextString()
                            "LastName" -> lastName = jsonReader.nextString()
                            "thumbnail" -> thumbnail = jsonReader.nextString()
                            else -> jsonReader.skipValue()
                        }
                    }
                    jsonReader.endObject()
                    // An EventUser is built even when the user object is empty, so a present
                    // "user" key never leaves user null.
                    user = EventUser(userID, firstName, lastName, thumbnail)
                }
                "events" -> {
                    // An empty array yields emptyList(); a non-empty one yields a mutable list of
                    // recursively read events, so a story can contain further stories.
                    jsonReader.beginArray()
                    if (jsonReader.hasNext()) {
                        // The cast is needed because events is declared as a read-only List.
                        events = mutableListOf<Event?>()
                        while (jsonReader.hasNext()) {
                            (events as MutableList<Event?>).add(read(jsonReader))
                        }
                    }
                    else
                        events = emptyList()
                    jsonReader.endArray()
                }
                "nest" -> {
                    var nestStartTime: String? = null
                    var nestEndTime: String? = null
                    var nestAppURL: String? = null
                    // Starts empty, so Nest always gets a non-null list: a missing activityZones
                    // key gives an empty list, and a repeated key appends to the same list.
                    var nestActivityZones = mutableListOf<String>()
                    var nestImageURL: String? = null
                    var nestDeviceName: String? = null
                    var nestAnimatedURL: String? = null
                    jsonReader.beginObject()
                    while (jsonReader.hasNext()) {
                        when (jsonReader.nextName()) {
                            "startTime" -> nestStartTime = jsonReader.nextString()
                            "endTime" -> nestEndTime = jsonReader.nextString()
                            "appURL" -> nestAppURL = jsonReader.nextString()
                            "activityZones" -> {
                                jsonReader.beginArray()
                                while (jsonReader.hasNext()) {
                                    nestActivityZones.add(jsonReader.nextString())
                                }
                                jsonReader.endArray()
                            }
                            "imageURL" -> nestImageURL = jsonReader.nextString()
                            "deviceName" -> nestDeviceName = jsonReader.nextString()
                            "animatedURL" -> nestAnimatedURL = jsonReader.nextString()
                            else -> jsonReader.skipValue()
                        }
                    }
                    jsonReader.endObject()
                    // Arguments follow Nest's constructor order (deviceName, activityZones,
                    // animatedURL, imageURL, startTime, endTime, appURL), not the order the keys
                    // were read in.
                    nest = Nest(nestDeviceName, nestActivityZones, nestAnimatedURL, nestImageURL, nestStartTime, nestEndTime, nestAppURL)
                }
                "attachmentWidth" -> attachmentWidth = jsonReader.nextInt()
                "attachmentHeight" -> attachmentHeight = jsonReader.nextInt()
                "attachment" -> attachment = jsonReader.nextString()
                "reason" -> reason = Event.Reason.from(jsonReader.nextString())
                "action" -> action = jsonReader.nextString()
                "deviceID" -> deviceID = jsonReader.nextString()
                "deviceType" -> deviceType = jsonReader.nextString()
                "doorbell" -> {
                    var doorbellDVRID: String? = null
                    var videoUploadProgress: String? = null
                    // Read with nextBoolean, so the JSON value must be true or false.
                    var videoAvailable: Boolean? = null
                    var contentToken: String? = null
                    jsonReader.beginObject()
                    while (jsonReader.hasNext()) {
                        when (jsonReader.nextName()) {
                            "dvrID" -> doorbellDVRID = jsonReader.nextString()
                            "videoUploadProgress" -> videoUploadProgress = jsonReader.nextString()
                            "videoAvailable" -> videoAvailable = jsonReader.nextBoolean()
                            "contentToken" -> contentToken = jsonReader.nextString()
                            else -> jsonReader.skipValue()
                        }
                    }
                    jsonReader.endObject()
                    doorbell = EventDoorbell(doorbellDVRID, videoUploadProgress, videoAvailable, contentToken)
                }
                "remoteDeviceType" -> remoteDeviceType = jsonReader.nextString()
                "videoInfo" -> {
                    // The payload's startTime and endTime are flattened into EventVideoInfo; with
                    // no payload object both stay null.
                    var videoInfoType: String? = null
                    var videoInfoPayloadStartTime: Long? = null
                    var videoInfoPayloadEndTime: Long? = null
                    jsonReader.beginObject()
                    while (jsonReader.hasNext()) {
                        when (jsonReader.nextName()) {
                            "type" -> videoInfoType = jsonReader.nextString()
                            "payload" -> {
                                jsonReader.beginObject()
                                while (jsonReader.hasNext()) {
                                    when (jsonReader.nextName()) {
                                        "startTime" -> videoInfoPayloadStartTime = jsonReader.nextLong()
                                        "endTime" -> videoInfoPayloadEndTime = jsonReader.nextLong()
                                        else -> jsonReader.skipValue()
                                    }
                                }
                                jsonReader.endObject()
                            }
                            else -> jsonReader.skipValue()
                        }
                    }
                    jsonReader.endObject()
                    videoInfo = EventVideoInfo(videoInfoType, videoInfoPayloadStartTime, videoInfoPayloadEndTime)
                }
                "thumbUrl" -> thumbUrl = jsonReader.nextString()
                "otherReasonIcons" -> {
                    jsonReader.beginArray()
                    // Created before the loop, so an empty array gives an empty list, while a
                    // missing key leaves null.
                    otherReasonIcons = mutableListOf()
                    while(jsonReader.hasNext()) {
                        (otherReasonIcons as MutableList<String>).add(jsonReader.nextString())
                    }
                    jsonReader.endArray()
                }
                else -> jsonReader.skipValue()
            }
        }
        // Consumes the closing brace so that a caller in the events loop resumes at the next array
        // element.
        jsonReader.endObject()
        // Exact, case-sensitive match: a missing eventType or any other value builds EventData.
        // For example {"eventType":"story","events":[{"eventType":"motion"}]} gives a StoryData
        // holding one EventData.
        if (eventType == "story") {

            // A story with no events key gets an empty list rather than null.
            val eventsWithDefault = events ?: ArrayList()
            // Shared properties are assigned after construction through apply, since StoryData
            // takes only the event list in its constructor.
            return Event.StoryData(eventsWithDefault.filterNotNull()).apply {
                this.id = id
                this.storyID = storyID
                this.icon = icon
                this.title = title
                this.user = user
                this.timestamp = timestamp
                this.eventType = eventType
            }
        }
        else {

            // The events list is not passed here, so nested events under a non-story object are
            // parsed and then discarded.
            return Event.EventData(action, deviceID, deviceType, attachment, attachmentWidth, attachmentHeight, doorbell, nest, reason, otherReasonIcons, remoteDeviceType, videoInfo, thumbUrl).apply {
                this.eventType = eventType
                this.id = id
                this.storyID = storyID
                this.icon = icon
                this.title = title
                this.user = user
                this.timestamp = timestamp
            }
        }
    }

}
