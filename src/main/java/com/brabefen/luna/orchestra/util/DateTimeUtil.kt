/*
 * Formats Joda date-times for display, choosing 12- or 24-hour output, the locale, and whether a
 * time-zone name is added. It also exposes the set of weekdays and a later-of-two-dates helper.
 */
package com.brabefen.luna.orchestra.util

import android.content.Context
import android.text.format.DateFormat
import biweekly.util.DayOfWeek
import com.brabefen.luna.utils.BrabeFenDateFormat
import com.brabefen.luna.utils.LocaleUtils
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

object DateTimeUtil
{
    @JvmStatic
    fun getLaterDate(source : DateTime, target : DateTime) : DateTime = if(!source.isAfter(target)) target else source
    val TFORMAT_12HOUR = DateTimeFormat.forPattern("h:mm aa");
    val TFORMAT_24HOUR = DateTimeFormat.forPattern("HH:mm");

    @JvmStatic
    fun getLocalShortTime(context : Context, dateTime: DateTime) : String =
        if (DateFormat.is24HourFormat(context))
        {
            TFORMAT_24HOUR.print(dateTime)!!
        }
        else
        {
            TFORMAT_12HOUR.print(dateTime)!!
        }

    @JvmStatic
    fun getShortDate(dateTime : DateTime) : String =
        DateTimeFormat.shortDate().withLocale(Locale.getDefault()).print(dateTime)

    @JvmStatic
    fun getShortTimeAutoAppendTimeZone(
        dateTime: DateTime,
        resolvedTZ: DateTimeZone,
        showTZ : Boolean = LocaleUtils.shouldShowTimeZone(resolvedTZ)) : Pair<String, String?> =
        DateTimeFormat
                .shortTime()
                .withZone(resolvedTZ)
                .withLocale(BrabeFenDateFormat.getLocale())
                .print(dateTime).let {
                    // showTZ defaults to LocaleUtils' choice for resolvedTZ; without it the second
                    // element is null.
                    if(showTZ)
                    {
                        Pair(it, BrabeFenDateFormat.getTimeZoneName(dateTime, resolvedTZ))
                    }
                    else
                    {
                        Pair(it, null)
                    }
            }

    // Holds all seven days, and the getter below returns this same set.
    private val allDaysOfWeek = setOf(
        DayOfWeek.SATURDAY,
        DayOfWeek.SUNDAY,
        DayOfWeek.MONDAY,
        DayOfWeek.TUESDAY,
        DayOfWeek.WEDNESDAY,
        DayOfWeek.THURSDAY,
        DayOfWeek.FRIDAY
    )

    val allTheDaysOfTheWeekBiWeekly : Set<DayOfWeek>
        get() = allDaysOfWeek

    fun getShortDateNoTimeZone(dateTime: DateTime, resolvedTZ: DateTimeZone) : String
    {
        // A new formatter is made on each call.
        return BrabeFenDateFormat().getShortDate(dateTime, resolvedTZ, false)
    }
}
