/*
 * Room type converters that store Joda DateTime values, Gson JsonObjects and string lists as text
 * columns and read them back. Each type has a pair of converters, one writing the column and one
 * reading it, and both halves of a pair must stay in step. Dates are written as ISO-8601 in UTC
 * and parsed with the broader ISO parser, also forced to UTC. Lists are joined with commas and
 * split on commas.
 */
package com.brabefen.luna.db.converter

import androidx.room.TypeConverter
import com.brabefen.luna.constants.GsonSingleton
import com.google.gson.JsonObject
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

class Converters {
    companion object {
        val gson = GsonSingleton.get()
    }

    /**
     * Printing always renders UTC, so stored strings compare consistently regardless of device
     * zone.
     */
    private val dateTimeFormatter =
        ISODateTimeFormat.dateTime()
            .withZoneUTC()

    /**
     * The general ISO parser accepts more forms than the formatter emits, so older or partial
     * timestamps still parse.
     */
    private val dateTimeParser =
        ISODateTimeFormat.dateTimeParser()
            .withZoneUTC()

    @TypeConverter
    fun dateTimeToString(dateTime: DateTime?): String? {
        return dateTime?.let {
            return dateTimeFormatter.print(it)
        }
    }

    @TypeConverter
    fun jsonToString(jsonObject: JsonObject?): String? {
        return if (jsonObject == null) null else gson.toJson(jsonObject)
    }

    @TypeConverter
    fun stringListToString(stringArray: List<String>?): String {
        // Null and empty lists both store "", and stringToStringList turns "" back into an empty
        // list, never null.
        if (stringArray == null || stringArray.isEmpty()) {
            return ""
        }
        // For example ["a","b"] becomes "a,b," here and "a,b" after the trim below.
        val stringBuilder = StringBuilder(stringArray.size * 15)
        for (str in stringArray) {
            stringBuilder.append(str).append(",")
        }
        // drop the trailing separator
        if (!stringBuilder.isEmpty()) {
            stringBuilder.replace(stringBuilder.length - 1, stringBuilder.length, "")
        }
        return stringBuilder.toString()
    }

    @TypeConverter
    fun stringToDateTime(dateTimeStr: String?): DateTime? {
        return dateTimeStr?.let {
            return dateTimeParser.parseDateTime(it)
        }
    }

    @TypeConverter
    fun stringToJson(string: String?): JsonObject? {
        return if (string == null) null else gson.fromJson(string, JsonObject::class.java)
    }

    @TypeConverter
    fun stringToStringList(value: String?): List<String> {
        if (value == null || value.isEmpty()) {
            return listOf()
        }
        // An element that itself contains a comma comes back as several elements.
        return value.split(",")
    }
}
