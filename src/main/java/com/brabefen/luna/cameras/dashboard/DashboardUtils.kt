/*
 * Turns a timestamp into a short label relative to another instant: just now, minutes ago, time of
 * day, yesterday, month and day, or full date.
 */
package com.brabefen.luna.cameras.dashboard

import android.content.Context
import com.brabefen.luna.R
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

internal fun ZonedDateTime.formatWith(pattern: String, locale: Locale): String {
    return DateTimeFormatter.ofPattern(pattern, locale).format(this)
}

fun relativeTimeFormatter(
    date: ZonedDateTime,
    context: Context,
    relativeTo: ZonedDateTime = ZonedDateTime.now(),
    locale: Locale = Locale.getDefault(Locale.Category.FORMAT),
): String {
    val time = date.withZoneSameInstant(relativeTo.zone)
    // Each count is in whole truncated units from date to relativeTo. A date in the future gives
    // negative counts, which land in the just-now case.
    val minutes = ChronoUnit.MINUTES.between(date, relativeTo).toInt()
    val hours = ChronoUnit.HOURS.between(date, relativeTo).toInt()
    val days = ChronoUnit.DAYS.between(date, relativeTo).toInt()
    val years = ChronoUnit.YEARS.between(date, relativeTo).toInt()

    return when {
        minutes < 1 -> context.getString(R.string.date_label_just_now)
        hours < 1 -> context.resources.getQuantityString(
            R.plurals.date_label_minutes_ago, minutes, minutes
        )
        // days == 0 means under 24 hours have passed, not the same calendar day. For example,
        // 23:00 yesterday viewed at 08:00 is 9 hours, so it shows the time.
        days == 0 -> DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(locale).format(time)
        time.toLocalDate() ==
                relativeTo.toLocalDate().minusDays(1) -> context.getString(R.string.date_label_yesterday)
        years < 1 -> time.formatWith("MMM, dd", locale)
        else -> time.formatWith("MMM dd, yyyy", locale)
    }
}
