package com.quabevan.util

import com.quabevan.Log
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * Logs only when operationName is given, and returns the same Result so calls can be chained.
 */
fun <T> Result<T>.log(tag: String, operationName: String? = null): Result<T> = apply {
    operationName?.let {
        if (isFailure) {
            Log.w(tag, "$operationName failure", exceptionOrNull())
        } else {
            Log.i(tag, "$operationName success")
        }
    }
}

/**
 * Gives callers a non-null Throwable to report even when no cause exists.
 */
fun Throwable?.orDefault(message: String): Throwable =
    this ?: RuntimeException(message)

/**
 * Parse a String into a joda [DateTime] interpreting it as containing only ISO-8601 dates and times
 */
fun CharSequence.parseAsJodaTime(): DateTime =
    ISODateTimeFormat.dateTimeParser().parseDateTime(this.toString())

/**
 * Parse a String into a joda [DateTime] interpreting it as containing only ISO-8601 dates and times and specifying the time is in UTC, not the [DateTimeZone.getDefault]
 */
fun CharSequence.parseAsJodaTimeUTC(): DateTime =
    ISODateTimeFormat.dateTimeParser()
        .withZoneUTC()
        .parseDateTime(this.toString())

/**
 * Goes through Long, so fractions truncate and negatives wrap, e.g. -1 becomes ULong.MAX_VALUE.
 */
fun Number.toULongValue(): ULong = this.toLong().toULong()

/**
 * True when [key] is present and not JSON null.
 */
fun com.google.gson.JsonObject.notNull(key: String): Boolean = has(key) && !get(key).isJsonNull
