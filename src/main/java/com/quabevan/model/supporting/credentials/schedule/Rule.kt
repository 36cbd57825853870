/*
 * Models a credential access schedule, either a single start and end window or a recurrence, and
 * converts it between server data and a JSON request body. The companion factories build a Rule
 * from two server payload shapes or from user choices. The recurring ones parse iCalendar or RRULE
 * text with biweekly and copy the rule's BYDAY days into recurrenceDays. The type field decides
 * what toBody emits: every rule gets UTC start and end times plus a name, and recurring rules also
 * need originalTimeZone to add the recurrence text.
 */
package com.quabevan.model.supporting.credentials.schedule

import biweekly.Biweekly
import biweekly.ICalVersion
import biweekly.io.ParseContext
import biweekly.io.scribe.property.RecurrenceRuleScribe
import biweekly.parameter.ICalParameters
import biweekly.property.RecurrenceRule
import biweekly.util.DayOfWeek
import biweekly.util.Frequency
import biweekly.util.Recurrence
import com.quabevan.model.credentials.Credential
import com.quabevan.model.data.RuleScheduleData
import com.google.gson.JsonObject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

class Rule() : AbstractSchedule(), Comparable<Rule> {
    override var startDateTime: DateTime? = null
    override var endDateTime: DateTime? = null
    /**
     * Filled by the factories from the days in the recurrence rule's BYDAY list, so it stays null
     * when no rule was parsed; neither constructor sets it.
     */
    override var recurrenceDays: Set<DayOfWeek>? = null
    var credentialAccessType: CredentialAccessType? = null
    var type: ScheduleType? = null
    var recurrenceRule: RecurrenceRule? = null
    /**
     * The zone the recurrence is defined in; toBody returns null for a recurring rule when this is
     * null, even though start and end are held in UTC.
     */
    var originalTimeZone: DateTimeZone? = null
    var id: String? = null
    var state: Credential.State? = null
    private var iterable: DateTimeAccessIterable? = null

    /**
     * A temporary window keeps start and end in the zone they arrive in, unlike the recurring
     * constructor.
     */
    constructor(start: DateTime, end: DateTime, identifier: String? = null) : this() {
        type = ScheduleType.Temporary
        startDateTime = start
        endDateTime = end
        id = identifier
    }

    constructor(
        startDateTime: DateTime,
        endDateTime: DateTime,
        recurrenceRule: RecurrenceRule,
        lockTimezone: DateTimeZone,
        identifier: String? = null,
        state: Credential.State? = null
    ) : this() {
        type = ScheduleType.Recurring
        this.recurrenceRule = recurrenceRule
        originalTimeZone = lockTimezone
        // Start and end are stored in UTC, but the iterator below is built from the caller's
        // start, still in its own zone.
        this.startDateTime = startDateTime.withZone(DateTimeZone.UTC)
        this.endDateTime = endDateTime.withZone(DateTimeZone.UTC)
        id = identifier
        this.state = state
        // The iterator begins one day before the given start and is evaluated in lockTimezone.
        val dtStart = startDateTime.minusDays(1)
        iterable = DateTimeAccessIterable(dtStart, recurrenceRule, lockTimezone)
    }


    override fun compareTo(other: Rule): Int {
        return 0
    }

    /**
     * Returns null only for a recurring rule whose time zone is missing or whose RFC 5545 text
     * cannot be produced; every other type yields just start, end and Name.
     */
    fun toBody(userName: String): JsonObject? {
        val body = JsonObject()
        // Both times are printed as ISO-8601 with milliseconds in UTC, whatever zone the DateTime
        // carries.
        val formatter = ISODateTimeFormat.dateTime().withZone(DateTimeZone.UTC)
        body.addProperty("startTime", formatter.print(startDateTime))
        body.addProperty("endTime", formatter.print(endDateTime))
        body.addProperty("Name", userName)
        if (type == ScheduleType.Recurring) {
            val timeZone = originalTimeZone
            if (timeZone != null) {
                val RFC5545 = getRFC5545String(timeZone)
                if (RFC5545 != null) {
                    val recurrence = extractRRuleFromRFC5545String(RFC5545)
                    body.addProperty("recurrence", recurrence)
                    body.addProperty("schedule", RFC5545)
                } else {
                    return null //failed to generate RFC 5545 compliant string
                }
            } else {
                return null //failed missing timezone when generating RFC 5545 compliant string
            }
        }

        return body
    }

    override fun toString(): String {
        return "Rule[$type::$id]"
    }

    companion object {
        private val parseContext = ParseContext() // can re-use this between parses
            .also {
                it.setVersion(ICalVersion.V2_0)
            }

        /**
         * Only the exact strings "recurring" and "temporary" pick a branch, so other values,
         * including capitalised ones, leave the times unset. The type is still set further down
         * without regard to case.
         */
        internal fun fromCredentialSchedules(ruleData: RuleScheduleData.LockPinCredentialSchedules): Rule {
            val rule = Rule()
            when (ruleData.accessType) {
                "recurring" -> {
                    if (ruleData.iCalSchedule != null) {
                        // Only the first calendar and its first event are read; with no events the
                        // rule keeps null times and no recurrence.
                        val iCal = Biweekly.parse(ruleData.iCalSchedule).first()
                        iCal.events.let { events ->
                            if (events.isNotEmpty()) {
                                val event = events[0]
                                val timeZoneContainer = iCal.timezoneInfo
                                rule.startDateTime = getDateTime(event.dateStart, timeZoneContainer)
                                rule.endDateTime = getDateTime(event.dateEnd, timeZoneContainer)
                                rule.recurrenceRule = event.recurrenceRule
                                // The zone comes from the time zone entry tied to the event start;
                                // when there is none, UTC is used.
                                rule.originalTimeZone = timeZoneContainer.getTimezone(event.dateStart)?.let {
                                    DateTimeZone.forTimeZone(it.timeZone)
                                } ?: DateTimeZone.UTC
                            }
                        }

                    } else {
                        val scheduleString = ruleData.schedule
                        if (scheduleString != null && scheduleString.isNotEmpty()) {
                            // "STARTSEC=<seconds>;" followed by the end seconds after the first ';'
                            var start = scheduleString.indexOf("STARTSEC=")
                            val firstSemi = scheduleString.indexOf(';')
                            if (start > -1) {
                                // Skips the 9 characters of "STARTSEC=", so "STARTSEC=3600;..."
                                // yields "3600" and a start of 01:00 today in the default zone;
                                // non-digits throw NumberFormatException.
                                start += 9
                                val startSecString = scheduleString.substring(start, firstSemi)
                                val startSeconds = startSecString.toInt()
                                rule.startDateTime = DateTime.now().withTimeAtStartOfDay().plusSeconds(startSeconds)
                            }
                            // End seconds are read from 8 characters past the first ';' to the end
                            // of the string and added to the start of today; a non-numeric
                            // remainder throws NumberFormatException.
                            val end = firstSemi + 8
                            val endSecString = scheduleString.substring(end, scheduleString.length)

                            val endSeconds = endSecString.toInt()
                            rule.endDateTime =
                                DateTime.now().withTimeAtStartOfDay().plusSeconds(endSeconds)
                        }
                        // A null recurrence gives the weekly-on-Monday default from
                        // parseRRuleFromString, not null.
                        rule.recurrenceRule = parseRRuleFromString(ruleData.recurrence)
                    }
                    //set daysOfWeek from the rule's BYDAY values
                    val recurrenceRule = rule.recurrenceRule
                    if (recurrenceRule != null) {
                        // Collects the day of each BYDAY entry; repeated days collapse in the set,
                        // and a rule without BYDAY leaves the set empty.
                        rule.recurrenceDays = HashSet()

                        (recurrenceRule.value as Recurrence).byDay.forEach {
                            (rule.recurrenceDays as HashSet<DayOfWeek>).add(it.day)
                        }
                    }
                }
                "temporary" -> {
                    rule.startDateTime = ruleData.startTime?.let { DateTime(it) }
                    // The duration is added to the start as milliseconds; without a start or a
                    // duration the end stays null.
                    rule.endDateTime = ruleData.duration?.let { rule.startDateTime?.plus(it.toLong()) }
                }
            }
            ruleData.state?.let {
                rule.state = it
            }
            // The type follows accessType through ScheduleType.valueOf, so an unrecognised string
            // becomes Unknown and a null one leaves type null.
            ruleData.accessType?.let { rule.type = ScheduleType.valueOf(it) }
            rule.credentialAccessType = CredentialAccessType.translate(ruleData.type)

            return rule
        }

        /**
         * Unlike fromCredentialSchedules, a null recurrence leaves recurrenceRule null instead of
         * falling back to the Monday default.
         */
        internal fun fromOtherSchedule(ruleData: RuleScheduleData.OtherSchedules): Rule {
            val rule = Rule()
            rule.startDateTime = ruleData.startTime?.let { DateTime(it) }
            rule.endDateTime = ruleData.duration?.let { rule.startDateTime?.plus(it.toLong()) }
            rule.originalTimeZone = ruleData.eventTimeZoneName?.let { DateTimeZone.forID(it) }
            rule.recurrenceRule = ruleData.recurrence?.let { parseRRuleFromString(it) }
            //set daysOfWeek from the rule's BYDAY values
            val recurrenceRule = rule.recurrenceRule
            if (recurrenceRule != null) {
                rule.recurrenceDays = HashSet()

                (recurrenceRule.value as Recurrence).byDay.forEach {
                    (rule.recurrenceDays as HashSet<DayOfWeek>).add(it.day)
                }
            }

            // With no accessType the type is inferred: any recurrence string, even one that fails
            // to parse, makes the rule Recurring.
            rule.type = if (ruleData.accessType.isNullOrEmpty()) {
                if (ruleData.recurrence == null) ScheduleType.Temporary else ScheduleType.Recurring
            } else {
                ScheduleType.valueOf(ruleData.accessType)
            }
            return rule
        }

        /**
         * Null input gives a weekly rule on Monday. Otherwise any text up to and including
         * "RRULE:" is dropped, so "DTSTART:x\nRRULE:FREQ=WEEKLY;BYDAY=TU" parses as
         * "FREQ=WEEKLY;BYDAY=TU". Text that cannot be parsed returns null.
         */
        fun parseRRuleFromString(recurrenceRuleString: String?): RecurrenceRule? {
            if (null == recurrenceRuleString) {
                return RecurrenceRule(Recurrence.Builder(Frequency.WEEKLY).byDay(DayOfWeek.MONDAY).build())
            }
            var recurrenceRuleString: String = recurrenceRuleString
            val prefix = "RRULE:"
            val foundAt = recurrenceRuleString.indexOf(prefix)
            // "RRULE:" and any text before it are dropped.
            if (foundAt >= 0) {
                recurrenceRuleString = recurrenceRuleString.substring(foundAt + prefix.length)
            }
            val scribe = RecurrenceRuleScribe()
            return try {
                // Uses the shared iCalendar 2.0 context, with no data type and empty parameters.
                scribe.parseText(recurrenceRuleString, null, ICalParameters(), parseContext)
            } catch (ex: Exception) {
                null
            }
        }

        fun create(start: DateTime, end: DateTime): Rule {
            return Rule(start, end)
        }

        /**
         * Builds a rule that repeats every week on the chosen days and hands it to the recurring
         * constructor, which moves start and end to UTC and sets up the iterator.
         */
        fun create(startTime: DateTime, endTime: DateTime, daysSelected: Set<DayOfWeek>, lockTimeZone: DateTimeZone): Rule {
            val rule = RecurrenceRule(
                Recurrence.Builder(Frequency.WEEKLY)
                    .byDay(daysSelected).interval(1).build()
            )
            return Rule(startTime, endTime, rule, lockTimeZone)
        }
    }
}
