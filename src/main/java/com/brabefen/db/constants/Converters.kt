/*
 * Turns values that Room cannot store directly into strings and back: JSON objects through one
 * shared Gson instance, Joda date-times as ISO text in UTC, and string lists as comma-joined text.
 * For JSON and dates a null input gives a null output, while the list converters never return
 * null.
 */
package com.brabefen.db.constants

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

class Converters {
    /**
     * Printing in UTC gives every stored string the same offset, whatever zone the DateTime
     * carried.
     */
    private val dateTimePrinter: DateTimeFormatter = ISODateTimeFormat.dateTime().withZoneUTC()
    /**
     * Accepts any ISO date-time form and returns the result in the UTC zone.
     */
    private val dateTimeParser: DateTimeFormatter = ISODateTimeFormat.dateTimeParser().withZoneUTC()

    companion object {
        private val gson = Gson()
    }

    @TypeConverter
    fun stringToJson(string: String?): JsonObject? {
        return string?.let {
            gson.fromJson(it, JsonObject::class.java)
        }
    }

    @TypeConverter
    fun jsonToString(jsonObject: JsonObject?): String? {
        return jsonObject?.let {
            gson.toJson(it)
        }
    }

    @TypeConverter
    fun stringToDateTime(dateTimeStr: String?): DateTime? {
        return dateTimeStr?.let { dateTimeParser.parseDateTime(it) }
    }

    @TypeConverter
    fun dateTimeToString(dateTime: DateTime?): String? {
        return dateTime?.let { dateTimePrinter.print(it) }
    }

    @TypeConverter
    fun stringToStringList(s : String?) : List<String> {
        // An empty or null string gives an empty list instead of a one-element list holding "",
        // and "a,b" gives [a, b].
        return s?.takeIf { it.isNotEmpty() }?.split(",") ?: emptyList()
    }

    @TypeConverter
    fun stringListToString(list : List<String>?) : String {
        // For [a, b] the loop builds "a,b," and the last character is then cut off, leaving "a,b".
        return if (list.isNullOrEmpty()) "" else {
            val builder = StringBuilder(list.size * 15)
            for (s in list) {
                builder.append(s)
                builder.append(",")
            }
            if (builder.length > 0) builder.replace(builder.length - 1, builder.length, "")//remove last comma
            builder.toString()
        }
    }
}
