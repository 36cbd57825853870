/*
 * Parses an ISO-8601 date-time string into a Joda DateTime with the lenient ISO parser, which also
 * accepts date-only values.
 */
package com.brabefen.luna.utils.gson.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat
import java.lang.reflect.Type

class DateTimeJsonDeserializer : JsonDeserializer<DateTime> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DateTime? {
        // Null yields null, and a string the parser cannot match makes Joda throw
        // IllegalArgumentException.
        return if (json == null) {
            null
        } else
            ISODateTimeFormat.dateTimeParser().parseDateTime(json.asString)
    }
}
