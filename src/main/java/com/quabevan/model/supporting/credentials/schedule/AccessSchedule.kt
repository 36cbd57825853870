/*
 * Holds when a credential grants access (always, on a recurring pattern, or between two fixed
 * instants) and converts it between string forms and Joda times. The secondary constructor reads
 * the type first. It then either parses an iCalendar document with Biweekly or falls back to the
 * accessTime and recurrence strings. parseAccessTime branches on type, so type must already be set
 * when it runs. addToJsonObject and the formatters write the schedule back out, and the companion
 * functions reduce a schedule to epoch seconds and an integer code.
 */
package com.quabevan.model.supporting.credentials.schedule

import android.text.TextUtils
import androidx.core.util.Pair
import biweekly.Biweekly
import biweekly.property.RecurrenceRule
import biweekly.util.DayOfWeek
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.EnumSet
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

class AccessSchedule() : AbstractSchedule() {

    var type: ScheduleType = ScheduleType.Always
    override var startDateTime: DateTime? = null
    override var endDateTime: DateTime? = null
    /**
     * Filled only by the constructor's path without an iCalendar document, from the rule's BYDAY
     * entries; null on every other path.
     */
    override var recurrenceDays: Set<DayOfWeek>? = null
    var recurrenceRule: RecurrenceRule? = null

    constructor(accessType: String, accessTime: String?, recurrence: String?, schedule: String?) : this() {

        // Assigned before any parsing because parseAccessTime reads type to choose between the
        // seconds format and the ISO format.
        type = ScheduleType.valueOf(accessType)
        if (type == ScheduleType.Always || type == ScheduleType.Unknown)
            return

        if (type == ScheduleType.Recurring) {
            if (schedule != null) {
                // Only the first calendar and its first event are read; a calendar with no events
                // leaves start, end and rule null.
                val cal = Biweekly.parse(schedule).first()
                val events = cal.events
                if (events.isNotEmpty()) {
                    val event = events[0]
                    val timeZone = cal.timezoneInfo

                    startDateTime = getDateTime(event.dateStart, timeZone)
                    endDateTime = getDateTime(event.dateEnd, timeZone)
                    recurrenceRule = event.recurrenceRule
                }
            } else {
                if (accessTime != null)
                    parseAccessTime(accessTime)

                // The recurrence string must yield a rule, or the !! below throws a
                // NullPointerException. Each BYDAY entry's day is then added to recurrenceDays.
                recurrenceRule = Rule.parseRRuleFromString(recurrence)
                recurrenceDays = EnumSet.noneOf(DayOfWeek::class.java)
                val recurrence = recurrenceRule?.value
                recurrence!!.byDay.forEach { recurrenceDays = recurrenceDays?.plus(it.day) }
            }
        } else if (type == ScheduleType.Temporary) {
            if (accessTime != null)
                parseAccessTime(accessTime)
        }
    }

    /**
     * Produces DTSTART=<iso start>;DTEND=<iso end>, the form that the non-recurring branch of
     * parseAccessTime reads back.
     */
    fun formatAccessTime(start: DateTime, end: DateTime): String {
        return String.format(
            FORMAT_ACCESS_TIME, TEMPORARY_START, ISODateTimeFormat.dateTime().print(start),
            TEMPORARY_END, ISODateTimeFormat.dateTime().print(end)
        )
    }

    /**
     * The start and end of a temporary schedule as formatAccessTime writes them; null unless both
     * are set.
     */
    fun getAccessTimeString(): String? {
        val start = startDateTime ?: return null
        val end = endDateTime ?: return null
        return formatAccessTime(start, end)
    }

    fun addToJsonObject(jsonObject: JsonObject) {
        jsonObject.add(ACCESS_TYPE, JsonPrimitive(type.value))
        when (type) {
            ScheduleType.Recurring -> {
                // The RFC 5545 text is rendered in the device's default zone, so the same schedule
                // can serialize differently on devices set to different zones.
                val defaultZone = DateTimeZone.getDefault()
                val recurringTime = getRFC5545String(defaultZone)
                jsonObject.add(SCHEDULE, JsonPrimitive(recurringTime))
            }
            ScheduleType.Temporary -> {
                // A Temporary schedule missing either bound writes only accessType, as Always and
                // the other types do.
                if (startDateTime != null && endDateTime != null) {
                    val accessDates = formatAccessTime(startDateTime!!, endDateTime!!)
                    jsonObject.add(ACCESS_TIMES, JsonPrimitive(accessDates))
                }
            }
            else -> {
            }
        }
    }

    // Reads "STARTSEC=<seconds>;ENDSEC=<seconds>" for recurring schedules, "DTSTART=<iso>;DTEND=<iso>" otherwise
    fun parseAccessTime(accessTime: String) {
        if (TextUtils.isEmpty(accessTime)) return

        if (type == ScheduleType.Recurring) {
            val start = accessTime.indexOf(RECURRING_START)
            val semicolonIndex = accessTime.indexOf(';')
            if (start > -1) {
                // For "STARTSEC=3600;ENDSEC=7200": start is 0 and the semicolon is at 13, so
                // "3600" is read. Skipping the 8 characters of ";ENDSEC=" from 13 reads "7200",
                // giving 01:00 and 02:00 today.
                val startDate = accessTime.substring(start + 9, semicolonIndex).toInt()
                // Offsets count from today's local midnight, so the resulting instants depend on
                // the day the string is parsed.
                startDateTime = DateTime.now().withTimeAtStartOfDay().plusSeconds(startDate)

                val endDate = accessTime.substring(semicolonIndex + 8, accessTime.length).toInt()
                endDateTime = DateTime.now().withTimeAtStartOfDay().plusSeconds(endDate)
            }
        } else {
            val start = accessTime.indexOf(TEMPORARY_START)
            val semicolonIndex = accessTime.indexOf(';')
            val dtFormatter = ISODateTimeFormat.dateTimeParser()
            if (start > -1) {
                // +8 skips "DTSTART=" and +7 skips ";DTEND="; the end value runs to the end of the
                // string.
                var subString = accessTime.substring(start + 8, semicolonIndex)
                startDateTime = dtFormatter.parseDateTime(subString)

                subString = accessTime.substring(semicolonIndex + 7, accessTime.length)
                endDateTime = dtFormatter.parseDateTime(subString)
            }
        }
    }

    /**
     * Same result as getAccessTimeString, exposed as a property.
     */
    internal val accessTimeString: String? get() {
        return if (startDateTime != null && endDateTime != null)
            formatAccessTime(startDateTime!!, endDateTime!!)
        else
            null
    }

    override fun toString(): String {
        return "Schedule{" +
                "type=" + type +
                ", startDateTime=" + startDateTime +
                ", endDateTime=" + endDateTime +
                ", recurrenceDays=" + recurrenceDays +
                ", rrule=" + recurrenceRule +
                '}'
    }

    companion object {

        const val SCHEDULE = "schedule"
        const val ACCESS_TYPE = "accessType"
        const val ACCESS_TIMES = "accessTimes"
        const val TEMPORARY_START = "DTSTART="
        const val TEMPORARY_END = "DTEND="
        const val RECURRING_START = "STARTSEC="
        const val RECURRING_END = "ENDSEC="
        const val FORMAT_ACCESS_TIME = "%s%s;%s%s"
        /**
         * Default-constructed, so its type is Always and every time field is null.
         */
        val ALWAYS = AccessSchedule()

        // start and end of a temporary schedule as UTC epoch seconds, (0, 0) for other schedules
        internal fun computeCredentialTimes(schedule: AccessSchedule) : Pair<Int, Int> {
            val pair: Pair<Int, Int>
            pair = when {
                schedule.type == ScheduleType.Always -> Pair.create(0,0)
                schedule.type == ScheduleType.Temporary -> {
                    // withZone keeps the instant, so this is plain epoch seconds; for example,
                    // 1700000000500 ms becomes 1700000000. A Temporary schedule missing either
                    // bound throws here.
                    val scheduleStartSeconds = TimeUnit.MILLISECONDS.toSeconds(schedule.startDateTime!!.withZone(DateTimeZone.UTC).millis).toInt()
                    val scheduleEndSeconds = TimeUnit.MILLISECONDS.toSeconds(schedule.endDateTime!!.withZone(DateTimeZone.UTC).millis).toInt()
                    Pair.create(scheduleStartSeconds, scheduleEndSeconds)
                }
                else -> Pair.create(0, 0)
            }

            return pair
        }

        /**
         * Recurring schedules share 0 with every type other than Always and Temporary.
         */
        internal fun computeEntryCodeAccessType(schedule: AccessSchedule) : Int {
            return when {
                schedule.type == ScheduleType.Always -> 128
                schedule.type == ScheduleType.Temporary -> 129
                else -> 0
            }
        }
    }
}
