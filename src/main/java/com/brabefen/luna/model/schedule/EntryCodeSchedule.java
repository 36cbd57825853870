/*
 * Models when an entry code may be used, as one of four kinds: always, recurring (daily times on
 * chosen weekdays), temporary (a single start–end window) or unknown. A schedule can be built from
 * stored JSON fields, from a Rule, or from a type, two times and a recurrence string. The nested
 * Gson adapter reads those JSON fields into the four-string constructor and writes them back by
 * type. Built schedules can be turned back into a Rule, compared for equality and sorted with
 * compareTo.
 */
package com.brabefen.luna.model.schedule;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import biweekly.Biweekly;
import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.io.TimezoneInfo;
import biweekly.property.RecurrenceRule;
import biweekly.util.ByDay;
import biweekly.util.DayOfWeek;

import com.brabefen.luna.constants.GsonSingleton;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntryCodeSchedule extends AbstractSchedule implements Comparable<EntryCodeSchedule> {

    /**
     * The logger is created for Rule.class, so lines logged through getLogger appear under Rule's
     * logger name.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Rule.class);
    public static final String EXTRAS_KEY = "com.brabefen.entrycodeschedule_extras_key";

    /**
     * Prefixes for the two halves of a temporary access-time string, "DTSTART=<ISO
     * start>;DTEND=<ISO end>".
     */
    static final String TEMPORARY_START = "DTSTART="; // for access times strings
    static final String TEMPORARY_END = "DTEND=";

    /**
     * Prefixes for a recurring access-time string, where each value is a count of seconds after
     * midnight, as in "STARTSEC=3600;ENDSEC=7200".
     */
    static final String RECURRING_START = "STARTSEC=";
    static final String RECURRING_END = "ENDSEC=";

    /**
     * Two prefix-and-value pairs separated by a semicolon; parseAccessTimeString depends on that
     * single ';' to split them.
     */
    static final String FORMAT_ACCESS_TIME = "%s%s;%s%s";

    public static class EntryCodeScheduleTypeAdapter extends TypeAdapter<EntryCodeSchedule> {
        @Override
        public EntryCodeSchedule read(JsonReader reader) throws IOException {
            String accessTimes = null;
            String accessRecurrence = null;
            String accessType = null;
            String schedule = null;
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "accessRecurrence":
                        accessRecurrence = reader.nextString();
                        break;
                    case "accessTimes":
                        accessTimes = reader.nextString();
                        break;
                    case "accessType":
                        accessType = reader.nextString();
                        break;
                    case "schedule":
                        schedule = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // If none of the three access fields is present, the result is ALWAYS, even when
            // "schedule" was given. If accessType is missing but another field is present,
            // valueOf(null) yields UNKNOWN.
            if (accessTimes == null && accessRecurrence == null && accessType == null) {
                return new EntryCodeSchedule();
            } else {
                return new EntryCodeSchedule(accessType, accessTimes, accessRecurrence, schedule);
            }
        }

        @Override
        public void write(JsonWriter writer, EntryCodeSchedule value) throws IOException {
            writer.name("accessType")
                    .value(typeOf(value)
                            .name()
                            .toLowerCase(Locale.ROOT));

            switch (typeOf(value)) {
                case RECURRING:
                    writer.name("schedule")
                            .value(value.getRFC5545String(DateTimeZone.getDefault()));
                    break;
                case TEMPORARY:
                    writer.name("accessTimes")
                            .value(createAccessTimeString(startDateTimeOf(value), endDateTimeOf(value)));
                    break;
                case UNKNOWN:
                case ALWAYS:
                default:
                    // No op
            }
        }

        /**
         * Both times are moved to UTC before formatting, so the string carries a Z offset whatever
         * zone the inputs had.
         */
        static public String createAccessTimeString(final DateTime start, final DateTime end) {
            final DateTime utcStart = new DateTime(start, DateTimeZone.UTC);
            final DateTime utcEnd = new DateTime(end, DateTimeZone.UTC);
            final DateTimeFormatter fmt = ISODateTimeFormat.dateTime();
            return String.format(FORMAT_ACCESS_TIME,
                    TEMPORARY_START, fmt.print(utcStart),
                    TEMPORARY_END, fmt.print(utcEnd));
        }

    }

    /**
     * Builds a Gson tree with the adapter registered in GsonSingleton, opening and closing the
     * object around the adapter's bare fields, then renders it as a compact JSON string.
     */
    public static String getJsonObjectString(EntryCodeSchedule schedule) throws IOException {
        JsonTreeWriter writer = new JsonTreeWriter();
        writer.beginObject();
        GsonSingleton.get().getAdapter(EntryCodeSchedule.class).write(writer, schedule);
        writer.endObject();
        String returnValue = writer.get().getAsJsonObject().toString();
        writer.close();
        return  returnValue;
    }

    public static EntryCodeSchedule getSchedule(String jsonString) throws IOException {
        return GsonSingleton.get().getAdapter(EntryCodeSchedule.class).fromJson(jsonString);
    }


    /**
     * Static accessors used by the type adapter to reach the private fields.
     */
    public static DateTime endDateTimeOf(EntryCodeSchedule value) {
        return value.endDateTime;
    }

    public static DateTime startDateTimeOf(EntryCodeSchedule value) {
        return value.startDateTime;
    }

    public static ScheduleType typeOf(EntryCodeSchedule value) {
        return value.type;
    }

    @Override
    public Logger getLogger() {
        return LOG;
    }

    public enum ScheduleType
    {
        ALWAYS,
        RECURRING,
        TEMPORARY,
        UNKNOWN
    }
    /**
     * For ALWAYS and UNKNOWN schedules the start and end stay null, and rrule and recurrenceDays
     * are set only for RECURRING.
     */
    final private ScheduleType type;

    private DateTime startDateTime;
    private DateTime endDateTime;
     private Set<DayOfWeek> recurrenceDays;

    private RecurrenceRule rrule;

    /**
     * Only the Rule constructor sets this; the other constructors leave it null.
     */
    @Nullable
    private DateTimeZone homeBaseTimeZone;

    public EntryCodeSchedule() {
        type = ScheduleType.ALWAYS;
    }

    /**
     * Empty or null input leaves both times null, as does input without the expected prefix. The
     * RECURRING form reads "STARTSEC=3600;ENDSEC=7200": the start index is 9, ';' sits at 13, so
     * "3600" gives 01:00 today in the default zone. The end part starts at 13+1+7=21, so "7200"
     * gives 02:00. The end prefix must follow the ';' directly, since its text is skipped by
     * length and not searched for.
     */
    private void parseAccessTimeString(final String accessTimes) {
        if (TextUtils.isEmpty(accessTimes)) {
            return;
        }

        if (type == ScheduleType.RECURRING) {
            int startIndex = accessTimes.indexOf(RECURRING_START);
            int stopIndex = accessTimes.indexOf(';');

            if (startIndex > -1) {
                startIndex = startIndex + RECURRING_START.length();
                int seconds = Integer.parseInt(accessTimes.substring(startIndex, stopIndex));
                startDateTime = DateTime.now().withTimeAtStartOfDay().plusSeconds(seconds);
                startIndex = stopIndex + 1 + RECURRING_END.length();
                stopIndex = accessTimes.length();
                seconds = Integer.parseInt(accessTimes.substring(startIndex, stopIndex));
                endDateTime = DateTime.now().withTimeAtStartOfDay().plusSeconds(seconds);
            }
        } else {
            int startIndex = accessTimes.indexOf(TEMPORARY_START);
            int stopIndex = accessTimes.indexOf(';');
            // The TEMPORARY form splits on the same ';' and parses each half with Joda's ISO
            // parser.
            DateTimeFormatter dtf = ISODateTimeFormat.dateTimeParser();

            if (startIndex > -1) {
                startIndex += TEMPORARY_START.length();
                startDateTime = dtf.parseDateTime(accessTimes.substring(startIndex, stopIndex));
                startIndex = stopIndex + 1 + TEMPORARY_END.length();
                stopIndex = accessTimes.length();
                endDateTime = dtf.parseDateTime(accessTimes.substring(startIndex, stopIndex));
            }
        }
    }

    public DateTime getEndDateTime() {
        return endDateTime;
    }

    @Override
    public DateTime getEndTime() {
        return endDateTime;
    }

    @Nullable
    public DateTimeZone getHomeBaseTimezone() {
        return homeBaseTimeZone;
    }

    @Override
    public Set<DayOfWeek> getRecurrenceDays() {
        if (type == ScheduleType.RECURRING) {
            return recurrenceDays;
        }
        return Collections.emptySet();
    }

    public DateTime getStartDateTime() {
        return startDateTime;
    }

    @Override
    public DateTime getStartTime() {
        return startDateTime;
    }

    public ScheduleType getType() {
        return type;
    }

    @VisibleForTesting
    public static ScheduleType valueOf(final String val) {
        for (ScheduleType t : ScheduleType.values()) {
            if (t.name().equalsIgnoreCase(val)) {
                return t;
            }
        }
        return ScheduleType.UNKNOWN;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EntryCodeSchedule that = (EntryCodeSchedule) o;

        if (type != that.type) {
            return false;
        }

        if (!Objects.equals(this.startDateTime, that.startDateTime)) {
            return false;
        }

        if (!Objects.equals(this.endDateTime, that.endDateTime)) {
            return false;
        }

        if (!Objects.equals(this.rrule, that.rrule)) {
            return false;
        }

        return Objects.equals(this.recurrenceDays, that.recurrenceDays);
    }

    @Override
    public int hashCode() {
        int result = (startDateTime != null ? startDateTime.hashCode() : 0);
        result = 31 * result + (endDateTime != null ? endDateTime.hashCode() : 0);
        result = 31 * result + type.hashCode();
        result = 31 * result + (rrule != null ? rrule.hashCode() : 0);
        result = 31 * result + (recurrenceDays != null ? recurrenceDays.hashCode() : 0);
        return result;
    }

    @Nullable
    public Rule toRule(DateTimeZone timezone) {
        switch (type) {
            case RECURRING:
                return Rule.create(startDateTime, endDateTime, recurrenceDays, timezone);
            case TEMPORARY:
                return Rule.create(startDateTime, endDateTime);
            case ALWAYS:
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return "Schedule{" +
                "type=" + type +
                ", startDateTime=" + startDateTime +
                ", endDateTime=" + endDateTime +
                ", recurrenceDays=" + recurrenceDays +
                ", rrule=" + rrule +
                '}';
    }

    @Override
    public int compareTo(@NonNull EntryCodeSchedule o) {
        if (this == o || this.equals(o)) {
            return 0;
        }

        if (type != o.type) {
            return -(type.compareTo(o.type));
        }

        // Temporary schedules compare by start, then by end, and each step applies only when both
        // values are non-null. If they still tie, the result is 0 even though equals was false.
        if (type == ScheduleType.TEMPORARY) {
            if (startDateTime != null && o.startDateTime != null) {
                if (!startDateTime.equals(o.startDateTime)) {
                    return startDateTime.compareTo(o.startDateTime);
                }
            }
            if (endDateTime != null && o.endDateTime != null) {
                if (!endDateTime.equals(o.endDateTime)) {
                    return endDateTime.compareTo(o.endDateTime);
                }
            }

            return 0;
        }

        // From here startDateTime is dereferenced, so this schedule must have a non-null start.
        if (!startDateTime.equals(o.startDateTime)) {
            return startDateTime.compareTo(o.startDateTime);
        }

        if (endDateTime != null && o.endDateTime != null && !endDateTime.equals(o.endDateTime)) {
            return endDateTime.compareTo(o.endDateTime);
        }

        Set<DayOfWeek> myRecDays = getRecurrenceDays();
        Set<DayOfWeek> oRecDays = o.getRecurrenceDays();
        // With equal day sets, the tie is broken by rrule hash and then by its string form. Using
        // String.valueOf keeps a null rrule comparable as "null".
        if (myRecDays.equals(oRecDays)) {
            int byRule = Integer.compare(Objects.hashCode(rrule), Objects.hashCode(o.rrule));
            return byRule != 0 ? byRule : String.valueOf(rrule).compareTo(String.valueOf(o.rrule));
        }
        // Walks the days in enum order, and the first day held by only one side decides the
        // result. The side that has it sorts first.
        for (DayOfWeek dw : DayOfWeek.values()) {
            final boolean thisContains = myRecDays.contains(dw);
            final boolean theyContain = oRecDays.contains(dw);
            if (thisContains && !theyContain) {
                return -1;
            }
            if (thisContains == theyContain) {
                continue;
            }
            return 1;
        }

        return 0;
    }


    /**
     * accessType chooses the parsing path. For RECURRING, an iCalendar "schedule" string wins over
     * the accessTimes/accessRecurrence pair.
     */
    public EntryCodeSchedule(@NonNull String accessType, @Nullable String accessTimes, @Nullable String accessRecurrence, @Nullable String schedule) {
        type = valueOf(accessType);
        switch (type) {
            case RECURRING:
                if (schedule != null) {
                    // Only the first calendar and its first event are used. With no events, the
                    // times, rrule and days all stay null.
                    ICalendar icalendar = Biweekly.parse(schedule).first();
                    List<VEvent> events = icalendar.getEvents();
                    if (!events.isEmpty()) {
                        VEvent event = events.get(0);
                        TimezoneInfo timezoneInfo = icalendar.getTimezoneInfo();
                        this.startDateTime = AbstractSchedule.getDateTime(event.getDateStart(), timezoneInfo);
                        this.endDateTime = AbstractSchedule.getDateTime(event.getDateEnd(), timezoneInfo);

                        this.rrule = event.getRecurrenceRule();

                        // A missing recurrence rule becomes an empty list, so the schedule ends up
                        // with an empty day set.
                        List<ByDay> byDays = rrule == null ?
                                new ArrayList<ByDay>(0) :
                                rrule.getValue().getByDay();
                        if (byDays == null || byDays.isEmpty()) {
                            recurrenceDays = EnumSet.noneOf(DayOfWeek.class);
                        }
                        final Set<DayOfWeek> localDays = EnumSet.noneOf(DayOfWeek.class);
                        for (int i = 0, z = byDays.size(); i < z; ++i) {
                            ByDay bd = byDays.get(i);
                            localDays.add(bd.getDay());
                        }
                        recurrenceDays = localDays;
                    }
                    break;
                }

                // Older recurring form: times come from STARTSEC/ENDSEC seconds, and days from the
                // BYDAY parts of accessRecurrence.
                parseAccessTimeString(accessTimes);

                this.rrule = Rule.parseRRuleFromString(accessRecurrence);

                recurrenceDays = EnumSet.noneOf(DayOfWeek.class);

                for (ByDay rd : this.rrule.getValue().getByDay()) {
                    recurrenceDays.add(rd.getDay());
                }
                // A rule with no BYDAY falls back to Monday only, unlike the iCalendar path above,
                // which keeps the set empty.
                if (recurrenceDays.isEmpty()) {
                    recurrenceDays.add(DayOfWeek.MONDAY);
                }
                break;
            case TEMPORARY:
                parseAccessTimeString(accessTimes);
                break;
            case ALWAYS:
            default:
        }
    }

    public EntryCodeSchedule(@Nullable Rule rule) {
        if (rule == null) {
            type = ScheduleType.ALWAYS;
            return;
        }
        // Any rule type other than RECURRING is treated as TEMPORARY.
        type = rule.getType() == Rule.Type.RECURRING ? ScheduleType.RECURRING : ScheduleType.TEMPORARY;

        DateTime startTime = rule.getStartTime().withZone(DateTimeZone.UTC);
        DateTime endTime = rule.getEndTime().withZone(DateTimeZone.UTC);

        if (type == ScheduleType.RECURRING) {
            // keep only the time of day of the rule, moved onto today (UTC)
            DateTime startTimeZero = startTime.withTimeAtStartOfDay();
            // Example: a rule from 09:30 to 17:00 UTC gives offsets 34200 s and 61200 s, so the
            // schedule runs 09:30–17:00 on today's UTC date. An end past midnight, such as
            // 23:00–01:00, gives 90000 s, landing on tomorrow and keeping the span.
            Seconds seconds = Seconds.secondsBetween(startTimeZero, startTime);
            DateTime now = DateTime.now().withZone(DateTimeZone.UTC).withTimeAtStartOfDay();
            this.startDateTime = now.plus(seconds);
            seconds = Seconds.secondsBetween(startTimeZero, endTime);
            this.endDateTime = now.plus(seconds);

            this.recurrenceDays = rule.getRecurrenceDays();
            this.rrule = rule.getRrule();
        } else {
            this.startDateTime = startTime;
            this.endDateTime = endTime;
        }

        this.homeBaseTimeZone = rule.getTimezone();
    }

    /**
     * Recurring times are moved onto today's UTC date in the same way as in the Rule constructor,
     * and the days come from the BYDAY parts of cachedJCdd, with no Monday fallback. ALWAYS and
     * UNKNOWN keep null times, and the home timezone is never set here.
     */
    public EntryCodeSchedule(ScheduleType type, DateTime startDateTime, DateTime endDateTime, String cachedJCdd) {
        this.type = type;

        if (type == ScheduleType.RECURRING) {
            DateTime startTime = startDateTime.withZone(DateTimeZone.UTC);
            DateTime endTime = endDateTime.withZone(DateTimeZone.UTC);

            DateTime startTimeZero = startTime.withTimeAtStartOfDay();
            Seconds seconds = Seconds.secondsBetween(startTimeZero, startTime);
            DateTime now = DateTime.now().withZone(DateTimeZone.UTC).withTimeAtStartOfDay();

            this.startDateTime = now.plus(seconds);

            seconds = Seconds.secondsBetween(startTimeZero, endTime);
            this.endDateTime = now.plus(seconds);

            this.rrule = Rule.parseRRuleFromString(cachedJCdd);

            recurrenceDays = EnumSet.noneOf(DayOfWeek.class);
            for (ByDay byday : this.rrule.getValue().getByDay()) {
                recurrenceDays.add(byday.getDay());
            }

        } else if (type == ScheduleType.TEMPORARY) {
            this.startDateTime = startDateTime;
            this.endDateTime = endDateTime;
        }
    }
}
