package com.quabevan.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.quabevan.util.parseAsJodaTime
import java.lang.reflect.Type
import org.joda.time.DateTime

/**
 * Reads an ISO 8601 date-time string, keeping its offset; JSON null or an empty string give null.
 */
class DateTimeJsonDeserializer : JsonDeserializer<DateTime?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DateTime? {
        if (json.isJsonNull) return null
        val text = json.asString
        return if (text.isEmpty()) null else text.parseAsJodaTime()
    }
}
