/*
 * Gives Gson a hand-written reader for EventsWrapper. create matches only that raw type; the
 * returned adapter walks the JSON object field by field. It keeps "nextPage" as the wrapper's raw
 * string and hands each "events" element to a StoryOrEventTypeAdapter. The result is cast to
 * Event, and unknown fields are skipped. Writing is a no-op, so the wrapper can be read but not
 * serialized.
 */
package com.quabevan.network.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class EventsWrapperTypeAdapterFactory : TypeAdapterFactory {
    /**
     * Returning null for any other type lets Gson fall back to its other factories; each match
     * builds a fresh delegate adapter.
     */
    override fun <T> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        @Suppress("UNCHECKED_CAST")
        return if (type.rawType == EventsWrapper::class.java)
            EventsWrapperTypeAdapter(StoryOrEventTypeAdapter()) as TypeAdapter<T>
        else null
    }

    class EventsWrapperTypeAdapter(private val storyOrEventTypeAdapter: StoryOrEventTypeAdapter) : TypeAdapter<EventsWrapper>() {
        // Serialization is not supported; nothing is written.
        override fun write(out: JsonWriter, value: EventsWrapper) {

        }

        /**
         * If "events" is absent, events stays null and the wrapper gets null, not its emptyList
         * default. The same holds for end without "nextPage".
         */
        override fun read(jsonReader: JsonReader): EventsWrapper {
            var end: String? = null
            var events: List<Event>? = null
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                when (jsonReader.nextName()) {
                    "nextPage" -> end = if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                        null
                    } else jsonReader.nextString()
                    "events" -> {
                        jsonReader.beginArray()
                        // An empty array yields emptyList() rather than a new ArrayList; endArray
                        // runs in both branches to close the array.
                        if (jsonReader.hasNext()) {
                            events = ArrayList()
                            while (jsonReader.hasNext())
                                (events as ArrayList<Event>).add(storyOrEventTypeAdapter.read(jsonReader) as Event)
                        } else {
                            events = emptyList()
                        }
                        jsonReader.endArray()
                    }
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            return EventsWrapper(end, events)
        }

    }
}
