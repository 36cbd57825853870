/*
 * Builds the date labels for activity-feed stories. A timestamp on the same calendar day as now
 * reads as today, one on the day before reads as yesterday, and anything else reads as a weekday
 * plus a date.
 */
package com.brabefen.luna.ui.main.house.activityFeed

import android.content.Context
import com.brabefen.luna.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

private val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
/**
 * Puts the full weekday name in front of the device locale's short date pattern.
 */
internal val weekdayDateFormatter: DateTimeFormatter =
    DateTimeFormat.forPattern("EEEE, " + (dateFormat as SimpleDateFormat).toPattern())
internal val weekdayNumericFormatter: DateTimeFormatter =
    DateTimeFormat.forPattern("EEEE, MM/dd/yy")

internal fun formatStoryDate(timeStep: Long, context: Context): String {
    val today = getStoryDate(System.currentTimeMillis())
    // Days are compared as MMM dd, yyyy strings, and yesterday is now minus 24 hours.
    val yesterday = getStoryDate(System.currentTimeMillis() - 24 * 60 * 60 * 1000)
    val displayTime = getStoryDate(timeStep)

    return when {
        displayTime == today     -> context.getString(R.string.today)

        displayTime == yesterday -> context.getString(R.string.yesterday)

        else                     -> try {
            weekdayDateFormatter.print(timeStep)
        } catch (e: Exception) {
            // The fixed numeric pattern is used if printing with the locale-based pattern throws.
            weekdayNumericFormatter.print(timeStep)
        }
    }
}

internal fun getStoryDate(timeStep: Long?): String{
    val outputFormat: DateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
    timeStep ?: return ""

    return outputFormat.format(Date(timeStep))
}
