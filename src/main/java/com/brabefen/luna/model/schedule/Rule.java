/*
 * Models one access rule, which is either TEMPORARY (a single start-to-end window) or RECURRING
 * (an iCalendar RRULE where each occurrence opens a window as long as end minus start). Rules come
 * from the factory methods or are parsed from JSON, server responses, alarm schedules or stored
 * RuleData. The recurring parsers use the full iCalendar "schedule" text when it is present and
 * fall back to the bare "recurrence" RRULE. A recurring rule builds its DateTimeAccessIterable
 * once, in its constructor, and hasAccessNow, getAccessDate and getNextAccessDate each walk it
 * again from its first occurrence. The cached recurrenceDays set feeds ordering, equality and
 * hashing.
 */
package com.brabefen.luna.model.schedule;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import biweekly.Biweekly;
import biweekly.ICalVersion;
import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.io.ParseContext;
import biweekly.io.TimezoneInfo;
import biweekly.io.scribe.property.ICalPropertyScribe;
import biweekly.io.scribe.property.RecurrenceRuleScribe;
import biweekly.parameter.ICalParameters;
import biweekly.property.RecurrenceRule;
import biweekly.util.ByDay;
import biweekly.util.DayOfWeek;
import biweekly.util.Frequency;
import biweekly.util.Recurrence;
import biweekly.util.com.google.ical.compat.javautil.DateIterable;
import biweekly.util.com.google.ical.compat.javautil.DateIterator;
import biweekly.util.com.google.ical.compat.javautil.DateIteratorFactory;
import biweekly.util.com.google.ical.iter.RecurrenceIteratorFactory;
import biweekly.util.com.google.ical.values.DateTimeValueImpl;

import com.brabefen.luna.alarms.data.dto.AlarmAccessSchedule;
import com.brabefen.luna.model.intermediary.RuleData;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Rule extends AbstractSchedule implements Comparable<Rule> {

    private static final Logger LOG = LoggerFactory.getLogger(Rule.class);

    /**
     * Shared by every parseRRuleFromString call, so the static block must configure it before any
     * parsing runs.
     */
    private static final ParseContext SCRIBE_PARSE_CONTEXT = new ParseContext();

    static {
        // The scribe reads RRULE text with iCalendar 2.0 syntax rules.
        SCRIBE_PARSE_CONTEXT.setVersion(ICalVersion.V2_0);
    }

    /**
     * Type of Rule resolution
     */
    public enum Type {
        /**
         * Declaration order matters: compareTo negates the enum comparison, so TEMPORARY rules
         * sort before RECURRING and RECURRING before ALWAYS. No constructor here sets ALWAYS.
         */
        ALWAYS, RECURRING, TEMPORARY
    }

    /**
     * Type of Rule resolution
     */
    @NonNull
    private final Type type;

    /**
     * Time the rule becomes active
     */
    private final DateTime startDate;

    /**
     * Effective end date
     */
    private final DateTime endDate;

    /**
     * Identifier for rule.
     */
    private String identifier;

    /***************
     * RECURRING
     **************/
    // Fields for scheduling recurring access rules

    /**
     * Recurrence rule. Should be null if not of type {@link Type#RECURRING}.
     */
    private RecurrenceRule rrule;

    /**
     * For recurring rules we need to keep track of the timezone it was set in
     */
    private DateTimeZone originalTimeZone;

    /**
     * The days of the week the rule is recurring on. Recurring rules only.
     */
    private EnumSet<DayOfWeek> recurrenceDays;

    /**
     * Iterator over the recurring access times
     */
    private DateTimeAccessIterable accessIterator;

    /**
     * Builds a temporary rule that also records a zone. The three-argument constructor leaves
     * originalTimeZone null.
     */
    public Rule(DateTime start, DateTime end, DateTimeZone timeZone, String identifier) {
        this(start, end, identifier);
        this.originalTimeZone = timeZone;
    }

    /**
     * Keeps both dates in the zones they were given. rrule and accessIterator stay null, so the
     * recurring code paths must not be reached for this type.
     */
    public Rule(@NonNull DateTime startDate, @NonNull DateTime endDate, @Nullable String identifier) {
        this.type = Type.TEMPORARY;
        this.startDate = startDate;
        this.endDate = endDate;
        this.identifier = identifier;
    }

    /**
     * Stores start and end in UTC. The occurrence generator is built from the caller's startDate
     * minus one day, in the rule's zone, so occurrences are produced from the day before startDate
     * at startDate's wall-clock time. rrule must not be null here, because DateTimeAccessIterable
     * reads rrule.getValue().
     */
    public Rule(DateTime startDate, DateTime endDate, RecurrenceRule rrule, DateTimeZone timezone,
                 String identifier) {
        this.type = Type.RECURRING;
        this.rrule = rrule;
        this.originalTimeZone = timezone;
        this.startDate = startDate.withZone(DateTimeZone.UTC);
        this.endDate = endDate.withZone(DateTimeZone.UTC);
        this.identifier = identifier;

        this.accessIterator = new DateTimeAccessIterable(startDate.minusDays(1), rrule,
                originalTimeZone);
    }

    public static void main(String... args) throws ParseException {

    }

    /**
     * Temporary rule with no zone and no identifier.
     */
    public static Rule create(@NonNull DateTime startDate, @NonNull DateTime endDate){
        return new Rule(startDate,endDate,null);
    }

    /**
     * Temporary rule with a zone but no identifier.
     */
    public static Rule create(@NonNull DateTime startDate, @NonNull DateTime endDate, DateTimeZone zone){
        return new Rule(startDate,endDate,zone,null);
    }

    /**
     * Repeats every week (interval 1) on the given days. The window length is endTime minus
     * startTime, and the identifier stays null until setIdentifier is called.
     */
    public static Rule create(DateTime startTime, DateTime endTime, @Nullable Set<DayOfWeek> daysOfWeek,
                              DateTimeZone originTimeZone) {

        RecurrenceRule rrule;
        rrule = new RecurrenceRule(
                new Recurrence.Builder(Frequency.WEEKLY).byDay(daysOfWeek).interval(1).build());

        return new Rule(startTime, endTime, rrule, originTimeZone, null);
    }

    /**
     * Generate a new Rule from stored rule data
     */
    public static Rule fromRuleData(RuleData ruleData) {
        // Type 1 is the stored temporary form. Its start string is parsed in the device's default
        // zone, and the end is the start plus the stored duration in milliseconds.
        if (ruleData.getType() == 1) {
            DateTime start =
                    DateTime.parse(ruleData.getStartDate(),
                            ISODateTimeFormat.dateTimeParser().withZone(DateTimeZone.getDefault()));
            Rule rule = new Rule(start, start.plus(ruleData.getDuration()), ruleData.getRuleID());
            rule.identifier = ruleData.getRuleID();
            return rule;
        } else {
            // Recurring form. The stored zone is used for parsing and for the rule's wall-clock
            // recurrence. When no end string is stored, the end falls back to start plus duration.
            DateTimeZone zone = ruleData.getTimezoneDateTime();
            DateTime start =
                    DateTime.parse(ruleData.getStartDate(), ISODateTimeFormat.dateTimeParser().withZone(zone));
            DateTime end;
            if (TextUtils.isEmpty(ruleData.getEndDate())) {
                end = start.plus(ruleData.getDuration());
            } else {
                end =
                        ISODateTimeFormat.dateTimeParser().withZone(zone).parseDateTime(ruleData.getEndDate());
            }
            RecurrenceRule recurrenceRule;
            // This returns null if the stored RRULE text cannot be parsed.
            recurrenceRule = parseRRuleFromString(ruleData.getRecurrence());
            return new Rule(start, end, recurrenceRule, zone, ruleData.getRuleID());
        }
    }

    /**
     * Parse a new Rule from its JSON representation
     */
    public static Rule parse(@NonNull JsonObject object, DateTimeZone originTimeZone,
                             @Nullable String tag) {

        // A "recurrence" key marks a recurring rule, and a "schedule" key adds the full iCalendar
        // text. An IndexOutOfBoundsException from parseV2Rule, which happens when the calendar has
        // no events, falls back to the bare RRULE.
        if (object.has("recurrence")) {
            if (object.has("schedule")) {
                try {
                    return parseV2Rule(object.get("schedule").getAsString(), originTimeZone, tag);
                } catch (IndexOutOfBoundsException e) {
                    LOG.error("Error while parsing Ical string json", e);
                    // fall back to the recurrence field
                    return parseV1Rule(object, tag);
                }
            } else {
                return parseV1Rule(object, tag);
            }
        } else {
            // parse temporary time
            long duration = object.get("duration").getAsLong();
            DateTime start = DateTime.parse(object.get("startTime").getAsString());
            DateTime end = start.plus(duration);
            return new Rule(start, end, tag);
        }
    }

    public static RecurrenceRule parseRRuleFromString(@Nullable String rrule){
        RecurrenceRule recurrenceRule;
        // A null input yields a weekly-on-Monday rule instead of null.
        if (rrule == null) {
            recurrenceRule = new RecurrenceRule(
                    new Recurrence.Builder(Frequency.WEEKLY).byDay(DayOfWeek.MONDAY).build());

        } else {
            // When "RRULE:" appears, everything up to and including it is
            // dropped. Its length is 6, so "DTSTART:...\nRRULE:FREQ=WEEKLY" becomes "FREQ=WEEKLY".
            int index = rrule.indexOf("RRULE:");
            if (index >= 0) {
                rrule = rrule.substring(index + 6);
            }
            // A new scribe is created for each call. Only the shared parse context is reused.
            ICalPropertyScribe<RecurrenceRule> parser =
                    new RecurrenceRuleScribe();

            try {
                // Any parse failure is logged and null is returned, so callers must handle a null
                // rule.
                recurrenceRule = parser.parseText(rrule, null, new ICalParameters(), SCRIBE_PARSE_CONTEXT);

            } catch (Exception e) {
                LOG.error("Error while parsing RRULE {}", rrule, e);
                return null;
            }
        }

        return recurrenceRule;
    }

    /**
     * Parse a rule in the old format
     */
    private static Rule parseV1Rule(JsonObject object, String tag) {
        // The old format gives only an RRULE, an ISO start and a millisecond duration. The rule's
        // zone is fixed to UTC, so its occurrences repeat at the start's UTC time of day.
        RecurrenceRule recurrenceRule = parseRRuleFromString(object.get("recurrence").getAsString());
        String startString = object.get("startTime").getAsString();
        long duration = object.get("duration").getAsLong();
        DateTime startDateTime = ISODateTimeFormat.dateTimeParser().parseDateTime(startString);
        return new Rule(startDateTime, startDateTime.plus(duration), recurrenceRule, DateTimeZone.UTC,
                tag);
    }

    private static Rule parseV2Rule(String scheduleString, DateTimeZone originTimeZone, String tag)
            throws IndexOutOfBoundsException {
        // Uses only the first calendar in the text and only its first VEvent. get(0) throws
        // IndexOutOfBoundsException when there are no events, which the callers catch to fall back
        // to the old format.
        ICalendar iCal = Biweekly.parse(scheduleString).first();
        TimezoneInfo tzinfo = iCal.getTimezoneInfo();

        VEvent event = iCal.getEvents().get(0);
        // Start and end come from the event's DTSTART and DTEND via getDateTime and the calendar's
        // timezone info, while the rule's zone is the caller's originTimeZone.
        DateTime start = getDateTime(event.getDateStart(), tzinfo);
        DateTime end = getDateTime(event.getDateEnd(), tzinfo);
        return new Rule(start, end, event.getRecurrenceRule(), originTimeZone, tag);
    }

    /**
     * Parse a rule in the old format from a rule response
     */
    private static Rule parseV1Rule(RuleResponse response, String tag) {
        RecurrenceRule recurrenceRule = parseRRuleFromString(response.getRecurrence());
        String startString = response.getStartTime();
        // A missing duration becomes 0, giving zero-length access windows.
        long duration = response.getDuration() != null ? response.getDuration().longValue() : 0L;
        DateTime startDateTime = ISODateTimeFormat.dateTimeParser().parseDateTime(startString);
        return new Rule(startDateTime, startDateTime.plus(duration), recurrenceRule, DateTimeZone.UTC,
                tag);
    }

    /**
     * Chooses the same way as the JSON parser: no recurrence means a temporary rule, no schedule
     * means the old format, and a schedule without events falls back to the old format.
     */
    public static Rule parse(RuleResponse response, DateTimeZone originTimeZone, String tag) {
        if (response.getRecurrence() == null) {
            long duration = response.getDuration();
            DateTime start = DateTime.parse(response.getStartTime());
            DateTime end = start.plus(duration);
            return new Rule(start, end, tag);
        }
        if (response.getSchedule() == null) {
            return parseV1Rule(response, tag);
        }
        try {
            return parseV2Rule(response.getSchedule(), originTimeZone, tag);
        } catch (IndexOutOfBoundsException e) {
            LOG.error("Error while parsing Ical string", e);
            return parseV1Rule(response, tag);
        }
    }

    /**
     * Recurrence and schedule must both be non-null and non-empty to take the recurring and
     * iCalendar paths. A temporary rule here also keeps originTimeZone.
     */
    public static Rule parse(AlarmAccessSchedule schedule, DateTimeZone originTimeZone, String tag) {
        try {
            if (schedule.getAccessRecurrence() != null && !schedule.getAccessRecurrence().isEmpty()) {
                if (schedule.getSchedule() != null && !schedule.getSchedule().isEmpty()) {
                    return parseV2Rule(schedule.getSchedule(), originTimeZone, tag);
                }
                return parseV1Rule(schedule.getAsScheduleRule(), tag);
            }
            long duration = schedule.getAccessDuration();
            DateTime start = DateTime.parse(schedule.getAccessStartTime());
            DateTime end = start.plus(duration);
            return new Rule(start, end, originTimeZone, tag);
        } catch (Exception e) {
            LOG.error("Error while parsing Ical string", e);
            return parseV1Rule(schedule.getAsScheduleRule(), tag);
        }
    }

    /**
     * Loads a rule from the database by its identifier. NOTE: Any new incoming rules should be parsed through
     * {@link Rule#parse(JsonObject,DateTimeZone,String)}
     */
    public static Rule getFromDB(String identifier) {
        // Returns null when no stored data exists for the identifier.
        RuleData ruleData = RuleData.fromDB(identifier);
        if (ruleData != null) {
            return Rule.fromRuleData(ruleData);
        } else {
            return null;
        }
    }

    /**
     * Model the rule resolution type. Temporary rules have a start and end date for when the rule is
     * active, it is considered inactive after this date and must be renewed for it to be active again.
     * Recurring rules repeat according to their recurrence rule.
     *
     * @return rule type
     */
    @NonNull
    public Type getType() {
        return type;
    }

    /**
     * @return The effective start date
     */
    @Override
    public DateTime getStartTime() {
        return startDate;
    }

    /**
     * @return The effective end date
     */
    @Override
    public DateTime getEndTime() {
        return endDate;
    }

    public boolean hasAccessNow() {
        // Applies to both types: no access is granted before the rule's start, even when a
        // recurring occurrence generated from the day before would cover now.
        if (startDate.isAfter(DateTime.now())) {
            LOG.info("This rule does not start until " + startDate + ".");
            return false;
        }

        if (this.type == Type.TEMPORARY) {
            LOG.info("checking temporary rule - startDate:{}; endDate:{}", startDate, endDate);
            // Joda intervals include the start and exclude the end, so access ends exactly at
            // endDate.
            Interval interval = new Interval(startDate, endDate);
            return interval.containsNow();
        }

        if (this.type == Type.RECURRING) {
            // Every occurrence opens a window of this length. For example, a start of Monday 09:00
            // and an end of Monday 17:00 give 8 hours, so a Wednesday 09:00 occurrence covers
            // 09:00 up to but not including 17:00. If end is before start, d is negative and the
            // Interval constructor throws.
            Duration d = new Duration(startDate, endDate);
            // Each loop begins a new walk from the first occurrence, so the cost grows with the
            // time elapsed since the start.
            for (DateTime accessTime : accessIterator) {
                LOG.info("Checking access datetime {} versus now", accessTime);
                Interval potentialAccessInterval = new Interval(accessTime, accessTime.plus(d));
                DateTime now = DateTime.now(originalTimeZone);
                LOG.info("Checking that now is between {}", potentialAccessInterval);
                // Occurrences arrive in ascending order. Once a window begins after now, no later
                // window can contain now, so the walk stops there. A finite RRULE (COUNT or UNTIL)
                // whose occurrences are all in the past runs out and returns false.
                if (potentialAccessInterval.contains(now)) {
                    return true;
                } else if (potentialAccessInterval.isAfter(now)) {
                    LOG.warn("Next access is after now");
                    return false;
                }
            }
            LOG.warn("Ran out of access times.");
        }
        return false;
    }

    /**
     * Retrieve the next access that this rule will give to its
     * associated agent.
     *
     * This will either be the current access if the rule grants access now.
     *
     * @return the next datetime of access for this rule, {@code null} if the schedule is not applicable.
     */
    public DateTime getAccessDate() {
        // Returns a future start, the current moment while a temporary window is open, or the
        // first recurring occurrence that begins strictly after now. ALWAYS rules and exhausted
        // recurrences give null.
        switch (this.type) {
            case TEMPORARY: {
                DateTime now = DateTime.now(DateTimeZone.UTC);
                LOG.debug("Checking temporary access next access. Checking if start {} is after now {}", startDate, now);
                if (startDate.isAfter(now)) {
                    return startDate;
                } else if (endDate.isAfter(now)) {
                    return now;
                }
                // An expired temporary rule still returns its past startDate here, where
                // getNextAccessDate returns null.
                return startDate;
            }
            case RECURRING: {
                DateTime now = DateTime.now(originalTimeZone);
                for (DateTime accessTime : accessIterator) {
                    LOG.debug("Checking access time {} against now", accessTime);
                    // An occurrence that is already in progress has started before now, so it is
                    // skipped in favour of the next start.
                    if (accessTime.isAfter(now)) {
                        return accessTime;
                    }
                    LOG.debug("{} already passed, checking next access time", accessTime);
                }
                LOG.info("Ran out of access times.");
            }
        }
        return null;
    }

    /**
     * Gets the next access time for the retained rule
     * @return null if the rule has no further access times
     */
    @Nullable
    public DateTime getNextAccessDate() {
        // Same selection as getAccessDate, except that an expired temporary rule gives null.
        switch (this.type) {
            case TEMPORARY: {
                DateTime now = DateTime.now(DateTimeZone.UTC);
                LOG.debug("Checking temporary access next access. Checking if start {} is after now {}", startDate, now);
                if (startDate.isAfter(now)) {
                    return startDate;
                } else if (endDate.isAfter(now)) {
                    return now;
                }
                return null;
            }
            case RECURRING: {
                DateTime now = DateTime.now(originalTimeZone);
                for (DateTime accessTime : accessIterator) {
                    LOG.debug("Checking access time {} against now", accessTime);
                    if (accessTime.isAfter(now)) {
                        return accessTime;
                    }
                    LOG.debug("{} already passed, checking next access time", accessTime);
                }
                LOG.info("Ran out of access times.");
            }
        }
        return null;
    }

    /**
     * Days of the week this rule recurs on
     *
     * @return days of week
     */
    @Override
    public Set<DayOfWeek> getRecurrenceDays() {
        // Computed once and cached in the field. The returned EnumSet is that cached instance, so
        // a caller that changes it changes the rule's equality and hash.
        if (recurrenceDays == null) {
            List<ByDay> byDays;
            if (rrule == null) {
                byDays = new ArrayList<>(0);
            } else {
                byDays = rrule.getValue().getByDay();
            }
            if (byDays == null || byDays.isEmpty()) {
                recurrenceDays = EnumSet.noneOf(DayOfWeek.class);
            } else {
                recurrenceDays = EnumSet.noneOf(DayOfWeek.class);
                // Only the weekday of each BYDAY entry is kept, so ordinals collapse: 1MO and -1MO
                // both become MONDAY.
                for (ByDay byDay : byDays) {
                    recurrenceDays.add(byDay.getDay());
                }
            }
        }
        return recurrenceDays;
    }

    public RecurrenceRule getRrule() {
        return rrule;
    }

    public DateTimeZone getTimezone() {
        return originalTimeZone;
    }

    /**
     * Start and end are printed as ISO text in UTC. For recurring rules the Single is deferred:
     * getRFC5545String runs on subscription, and the "recurrence" and "schedule" fields match what
     * parse(JsonObject, ...) reads back.
     */
    public Single<JsonObject> toBody(@NonNull String tag) {
        JsonObject object = new JsonObject();
        DateTimeFormatter formatter = ISODateTimeFormat.dateTime().withZone(DateTimeZone.UTC);
        object.addProperty("startTime", formatter.print(startDate));
        object.addProperty("endTime", formatter.print(endDate));
        object.addProperty("Name", tag);
        if (this.type == Type.RECURRING) {

            // The lambda adds properties to the one JsonObject built above, so each subscription
            // writes into that same object.
            return Single.fromCallable(() -> getRFC5545String(originalTimeZone))
                    .map(s -> {
                        object.addProperty("recurrence", AbstractSchedule.extractRRuleFromRFC5545String(s));
                        object.addProperty("schedule", s);
                        return object;
                    });
        } else {
            return Single.just(object);
        }
    }

    @Override
    public int compareTo(@NonNull Rule o) {
        // Order of keys: type, then start, then end, then (for recurring rules) recurrence days,
        // then identifier.
        if (this == o || this.equals(o)) {
            return 0;
        }

        if (this.type != o.type) {
            return -this.type.compareTo(o.type);
        }

        if (this.type == Type.TEMPORARY) {
            // The null checks mean a missing date on either side skips that key instead of
            // throwing.
            if (this.startDate != null && o.startDate != null && !this.startDate.equals(o.startDate)) {
                return this.startDate.compareTo(o.startDate);
            }
            if (this.endDate != null && o.endDate != null && !this.endDate.equals(o.endDate)) {
                return this.endDate.compareTo(o.endDate);
            }
            // Reached when both dates match; a rule without an identifier sorts first.
            return compareIdentifiers(this.identifier, o.identifier);
        } else {
            if (!this.startDate.equals(o.startDate)) {
                return this.startDate.compareTo(o.startDate);
            }
            if (this.endDate != null && o.endDate != null && !this.endDate.equals(o.endDate)) {
                return this.endDate.compareTo(o.endDate);
            }
            Set<DayOfWeek> days = this.getRecurrenceDays();
            Set<DayOfWeek> otherDays = o.getRecurrenceDays();
            if (days.equals(otherDays)) {
                return compareIdentifiers(this.identifier, o.identifier);
            }
            // Walks the weekdays in enum declaration order. The rule that holds the first day the
            // other lacks sorts first: {MONDAY, FRIDAY} against {TUESDAY} returns -1 at MONDAY,
            // because neither set contains an earlier day in that order.
            for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
                boolean containsThat = days.contains(dayOfWeek);
                boolean otherContainsThat = otherDays.contains(dayOfWeek);
                if (containsThat && !otherContainsThat) {
                    return -1;
                } else if (!containsThat && otherContainsThat) {
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Null sorts before any string, and two nulls are equal. Otherwise the order is plain String
     * order.
     */
    private static int compareIdentifiers(@Nullable String a, @Nullable String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    /********************** EQUALITIES *******************************/

    public static boolean rulesEqual(@Nullable Rule myRule, @Nullable Rule serverRule, boolean setServerIdForComparisonFirst) {

        // Two nulls count as equal, and one null does not.
        if (myRule == null) {
            return serverRule == null;
        }
        if (serverRule == null) {
            return false;
        }

        // populate the cached recurrence days so that equals compares them
        myRule.getRecurrenceDays();
        serverRule.getRecurrenceDays();

        // because these identifiers are generated on different machines, and can be generated over time
        // we need to make our synchronicity determinations by resetting the server rule's identifier
        // temporarily to our rule's identifier and checking that.

        String serverRuleID = serverRule.getIdentifier();

        // When the flag is set, the server rule's identifier is overwritten with ours for the
        // duration of the equals call, so the rule must not be used elsewhere until it is restored
        // below.
        if (setServerIdForComparisonFirst) {
            serverRule.setIdentifier(myRule.identifier);
        }

        boolean ruleEqual = myRule.equals(serverRule);

        if (setServerIdForComparisonFirst) {
            serverRule.setIdentifier(serverRuleID);
        }

        return ruleEqual;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Rule rule = (Rule) o;

        // isEqual compares instants, so the same moment in different zones matches.
        // originalTimeZone and accessIterator are not compared.
        if (!Objects.equals(identifier, rule.identifier)) return false;
        if (type != rule.type) return false;
        if (startDate != null ? !startDate.isEqual(rule.startDate) : rule.startDate != null)
            return false;
        if (endDate != null ? !endDate.isEqual(rule.endDate) : rule.endDate != null) return false;
        if (!Objects.equals(rrule, rule.rrule)) return false;
        // This compares the cached field directly, so an unfilled cache (null) differs from a
        // filled empty set. That is why rulesEqual fills both caches first.
        if (!Objects.equals(recurrenceDays, rule.recurrenceDays)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = identifier != null ? identifier.hashCode() : 0;
        result = 31 * result + type.hashCode();
        // Hashes millis to stay consistent with the instant-based isEqual checks in equals.
        result = 31 * result + (startDate != null ? Long.valueOf(startDate.getMillis()).hashCode() : 0);
        result = 31 * result + (endDate != null ? Long.valueOf(endDate.getMillis()).hashCode() : 0);
        result = 31 * result + (rrule != null ? rrule.hashCode() : 0);
        // Calling getRecurrenceDays fills the cache, so hashing changes later equals results for a
        // rule whose cache was still null.
        result = 31 * result + getRecurrenceDays().hashCode();

        return result;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case TEMPORARY:
                return "TEMP RRULE WITH START:" + startDate + " END:" + endDate;
            case RECURRING:
                return "RECURRING RRULE WITH:" + getRecurrenceDays() + " FROM:" + startDate + " TO:" + endDate;
        }
        // Reached only for ALWAYS rules.
        return "INVALID RULE";
    }

    /********************** END EQUALITIES *****************/

    /************
     * DB functions
     **********/

    @Override
    public Logger getLogger() {
        return LOG;
    }

    /**
     * Surface the rule ID
     *
     * @return ruleID
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Set identifier
     *
     * @param identifier new rule ID
     */
    public void setIdentifier(@NonNull String identifier) {
        this.identifier = identifier;
    }

    /**
     * Save new rule to DB
     */
    public void writeToDB() {
        LOG.debug("Saving rule {} to the database", identifier);
        // RuleData is built from this rule's current state and saved.
        new RuleData(this).save();
    }

    /**
     * Iterates the access start times of a recurrence rule, converted to the rule's time zone.
     */
    public static class DateTimeAccessIterable implements Iterable<DateTime> {

        private final DateIterable rruleIterable;
        protected final DateTimeZone timezone;

        /**
         * Builds a local wall-clock value from base in the given zone, with seconds zeroed, and
         * passes that zone to the library. Occurrences therefore keep the same local time of day
         * across offset changes. The zone must not be null.
         */
        public DateTimeAccessIterable(DateTime base, RecurrenceRule rrule, DateTimeZone zone) {
            timezone = zone;
            DateTime origin = base.withZone(zone);
            DateTimeValueImpl baseValue = new DateTimeValueImpl(origin.getYear(),
                    origin.getMonthOfYear(), origin.getDayOfMonth(), origin.getHourOfDay(),
                    origin.getMinuteOfHour(), 0);
            rruleIterable = DateIteratorFactory
                    .createDateIterable(RecurrenceIteratorFactory.createRecurrenceIterable(
                            rrule.getValue(), baseValue, zone.toTimeZone()));
        }

        @NonNull
        @Override
        public Iterator<DateTime> iterator() {
            // Every call returns a fresh iterator positioned at the first occurrence.
            return new DateTimeIteratorWrapper(rruleIterable);
        }

        public final class DateTimeIteratorWrapper implements Iterator<DateTime> {

            private final DateIterator original;

            public DateTimeIteratorWrapper(DateIterable original) {
                this.original = original.iterator();
            }

            @Override
            public boolean hasNext() {
                return original.hasNext();
            }

            @Override
            public void remove() {
                // Passes removal through to the library iterator.
                original.remove();
            }

            @Override
            public DateTime next() {
                // The library yields java.util.Date instants. Converting through UTC and then into
                // the rule's zone keeps the same instant and only changes how it is displayed.
                DateTime next = new DateTime(original.next(), DateTimeZone.UTC).withZone(DateTimeAccessIterable.this.timezone);
                return next;
            }
        }
    }

}
