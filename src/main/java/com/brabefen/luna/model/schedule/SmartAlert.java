/*
 * Models a lock alert rule, optionally limited to a weekly time window, and converts it to and
 * from server JSON, Android parcels and localized display text. The server schedule is an
 * iCalendar string: fromJson parses it with Biweekly, and toJson and getSchedule rebuild it with
 * getRFC5545String in the lock's time zone. The create overloads build on one base factory that
 * sets defaults, and the others add a user or a schedule. Every public setter for times or
 * recurrence days calls handleSchedule, which recomputes the hasSchedule flag from the current
 * start, end and day set.
 */
package com.brabefen.luna.model.schedule;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import biweekly.Biweekly;
import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.io.TimezoneAssignment;
import biweekly.io.TimezoneInfo;
import biweekly.property.DateStart;
import biweekly.util.ByDay;
import biweekly.util.DayOfWeek;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.model.User;
import com.brabefen.luna.utils.BrabeFenDateFormat;
import com.brabefen.luna.utils.LocaleUtils;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends AbstractSchedule, which provides getRFC5545String; this class supplies the start, end
 * and recurrence days through its overrides.
 */
public class SmartAlert extends AbstractSchedule implements Parcelable {

    private static final Logger LOG = LoggerFactory.getLogger(SmartAlert.class);
    /**
     * When {@code userID} value is {@code "anyuser"} send smart alert schedule for
     * any user else for individual user.
     *
     * @see SmartAlert#userID
     */
    public static final String ANY_USER_ID = "anyuser";

    /**
     * Holds null for non-user alert types and ANY_USER_ID for any user; otherwise it is looked up
     * with User.getFromDB when building display text.
     */
    @VisibleForTesting @Nullable String userID;

    /**
     * This is the key used to pass the {@code SmartAlert} object
     * thru {@code Intent}
     *
     * @see SmartAlert#CREATOR
     */
    public static final String EXTRAS_KEY = "com.brabefen.luna.extras_smart_alert";


    /**
     * ruleID and the device fields take no part in equals and hashCode and are not edited after
     * creation.
     */
    private String ruleID;
    @AlertType private String alertType;
    private String deviceID;
    private AAEDeviceType deviceType;
    /**
     * Serves as the zone for the iCalendar output and as the day boundary in handleTimeChanged;
     * the parcel stores only its ID.
     */
    private DateTimeZone lockTimeZone;
    private DateTime startDateTime;
    private DateTime endDateTime;
    /**
     * Stays null until recurrence days are given or initDays runs, so readers such as
     * toHumanString and writeToParcel check for null.
     */
    private EnumSet<DayOfWeek> recurrenceDays;
    /**
     * True only when start and end are non-null and at least one recurrence day is set;
     * handleSchedule keeps it current.
     */
    private boolean hasSchedule;

    /**
     * Apart from USER, these strings are the wire values in the otherUserID field, where the type
     * is sent in place of a user ID.
     */
    public @interface AlertType {
        String MANUAL_OPERATION = "manuallock";
        String DOOR_AJAR = "door_open";
        String AUTO_LOCK = "autorelock";
        String ONE_TOUCH_LOCK = "onetouchlock";
        String LINKED_OPERATION = "linkedoperate";
        String USER = "user";
    }

    /**
     * Base factory: start and end are both set to the current instant in the lock zone, so a new
     * alert has no schedule and a zero-length window.
     */
    public static SmartAlert create(String ruleID, @AlertType String alertType,
                                    String deviceID, AAEDeviceType deviceType, DateTimeZone lockTimeZone) {

        SmartAlert smartAlert = new SmartAlert();
        smartAlert.ruleID = ruleID;
        smartAlert.deviceID = deviceID;
        smartAlert.deviceType = deviceType;
        smartAlert.lockTimeZone = lockTimeZone;

        smartAlert.alertType = alertType;
        smartAlert.hasSchedule = false;

        smartAlert.startDateTime = new DateTime(lockTimeZone);
        smartAlert.endDateTime = new DateTime(lockTimeZone);
        smartAlert.recurrenceDays = null;

        return smartAlert;
    }

    public static SmartAlert create(String ruleID, @AlertType String alertType, @NonNull String userID,
                                    String deviceID, AAEDeviceType deviceType, DateTimeZone lockTimeZone) {

        SmartAlert smartAlert = SmartAlert.create(ruleID, alertType, deviceID, deviceType, lockTimeZone);
        smartAlert.userID = userID;

        return smartAlert;
    }

    public static SmartAlert create(String ruleID, @AlertType String alertType,
                                    String deviceID, AAEDeviceType deviceType,
                                    DateTimeZone lockTimeZone, DateTime startDateTime,
                                    DateTime endDateTime, Collection<DayOfWeek> recurrence) {

        SmartAlert smartAlert = SmartAlert.create(ruleID, alertType, deviceID, deviceType, lockTimeZone);
        // Example: valid start and end with an empty day list give hasSchedule false, though the
        // times are still stored.
        smartAlert.hasSchedule = !(startDateTime == null || endDateTime == null || recurrence == null || recurrence.isEmpty());

        smartAlert.startDateTime = startDateTime;
        smartAlert.endDateTime = endDateTime;
        // A null recurrence leaves the null set from the base factory in place.
        if (recurrence != null) {
            smartAlert.recurrenceDays = EnumSet.copyOf(recurrence);
        }

        return smartAlert;
    }


    public static SmartAlert create(String ruleID, @AlertType String alertType, @NonNull String userID,
                                    String deviceID, AAEDeviceType deviceType, DateTimeZone lockTimeZone,
                                    DateTime startDateTime, DateTime endDateTime, Collection<DayOfWeek> recurrence) {

        SmartAlert smartAlert = SmartAlert.create(ruleID, alertType, deviceID, deviceType, lockTimeZone, startDateTime, endDateTime, recurrence);
        smartAlert.userID = userID;

        return smartAlert;
    }

    /**
     * The "OtherUserID" field carries either an alert type string or a user ID. When it is absent,
     * the type stays AUTO_LOCK with no user.
     */
    public static SmartAlert fromJson(JsonObject jsObj) {

        JsonObject alert = jsObj;
        LOG.debug("JsonObject received from server");

        //ruleID
        String ruleID = alert.has("ruleID") ? alert.get("ruleID").getAsString() : null;
        AAEDeviceType deviceType = alert.has("deviceType") ? AAEDeviceType.fromString(alert.get("deviceType").getAsString()) : null;
        //deviceID
        String deviceID = alert.has("deviceID") ? alert.get("deviceID").getAsString() : null;
        //alertType
        @AlertType String alertType = AlertType.AUTO_LOCK;
        //userID
        String otherUserID = alert.has("OtherUserID") ? alert.get("OtherUserID").getAsString() : null;

        // A known type string sets that type and clears the user; any other value becomes a USER
        // alert whose userID is that value. For example, "door_open" gives DOOR_AJAR with a null
        // user, and "anyuser" gives USER with userID "anyuser".
        if (otherUserID != null) switch (otherUserID) {
            case AlertType.ONE_TOUCH_LOCK:
                alertType = AlertType.ONE_TOUCH_LOCK;
                otherUserID = null;
                break;

            case AlertType.AUTO_LOCK:
                alertType = AlertType.AUTO_LOCK;
                otherUserID = null;
                break;

            case AlertType.MANUAL_OPERATION:
                alertType = AlertType.MANUAL_OPERATION;
                otherUserID = null;
                break;

            case AlertType.LINKED_OPERATION:
                alertType = AlertType.LINKED_OPERATION;
                otherUserID = null;
                break;

            case AlertType.DOOR_AJAR:
                alertType = AlertType.DOOR_AJAR;
                otherUserID = null;
                break;

            default:
                alertType = AlertType.USER;
                break;
        }

        String schedule = alert.has("schedule") ? alert.get("schedule").getAsString() : null;

        SmartAlert smartAlert = null;
        if (schedule != null) {
            // Only the first calendar and its first event are read. The zone comes from the
            // DTSTART timezone assignment and falls back to the device default zone. The days come
            // from the RRULE BYDAY list.
            ICalendar iCalendar = Biweekly.parse(schedule).first();
            VEvent event = iCalendar.getEvents().get(0);
            final DateStart dateStart = event.getDateStart();
            final TimezoneInfo tzInfo = iCalendar.getTimezoneInfo();
            final TimezoneAssignment timezone = tzInfo.getTimezone(dateStart);
            final DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(timezone == null ? TimeZone.getDefault() : timezone.getTimeZone());
            DateTime start = new DateTime(event.getDateStart().getValue(), dateTimeZone);
            DateTime end = new DateTime(event.getDateEnd().getValue(), dateTimeZone);
            List<ByDay> days = event.getRecurrenceRule().getValue().getByDay();
            EnumSet<DayOfWeek> weekDays = EnumSet.noneOf(DayOfWeek.class);
            for (ByDay day : days) {
                weekDays.add(day.getDay());
            }
            // Start and end are non-null here, so hasSchedule depends on BYDAY naming at least one
            // day.
            smartAlert = SmartAlert.create(ruleID, alertType, otherUserID, deviceID, deviceType, dateTimeZone, start, end, weekDays);
        } else {
            LOG.debug("Smart Alert details ; ruleID:{}, type:{}, userID:{}, deviceID:{}, deviceType:{}"
                    , ruleID, alertType, otherUserID, deviceID, deviceType);
            // With no schedule string, the device default zone becomes the lock zone.
            smartAlert = SmartAlert.create(ruleID, alertType, otherUserID, deviceID, deviceType, DateTimeZone.getDefault());
        }
        return smartAlert;
    }

    /**
     * Applies the same rule as the scheduled create factory, using the stored fields.
     */
    private void handleSchedule() {
        hasSchedule = !(startDateTime == null || endDateTime == null || recurrenceDays == null || recurrenceDays.isEmpty());
    }

    /**
     * Lazily creates an empty set so add, remove and contains never dereference null.
     */
    private void initDays() {
        if (recurrenceDays == null) {
            recurrenceDays = EnumSet.noneOf(DayOfWeek.class);
        }
    }

    public boolean addRecurrenceDay(@NonNull DayOfWeek value) {
        initDays();
        boolean added = recurrenceDays.add(value);
        handleSchedule();
        return added;
    }

    public boolean containsDay(DayOfWeek value) {
        initDays();
        return recurrenceDays.contains(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares only days, type, user, start and end. hashCode uses the same five fields, so a
     * change to one method must be made in the other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartAlert that = (SmartAlert) o;

        if (!Objects.equals(recurrenceDays, that.recurrenceDays))
            return false;
        if (!Objects.equals(alertType, that.alertType)) return false;
        if (!Objects.equals(userID, that.userID)) return false;
        if (!Objects.equals(startDateTime, that.startDateTime))
            return false;
        return Objects.equals(endDateTime, that.endDateTime);
    }

    /**
     * A type outside the known constants keeps the blank profile image.
     */
    @DrawableRes
    public int getAlertDrawable() {
        int alertImg = R.drawable.ic_blank_profile;

        switch (alertType) {
            case AlertType.MANUAL_OPERATION:
                alertImg = R.drawable.manual_operations;
                break;
            case AlertType.ONE_TOUCH_LOCK:
                alertImg = R.drawable.keypad_lock;
                break;
            case AlertType.AUTO_LOCK:
                alertImg = R.drawable.auto_lock;
                break;
            case AlertType.DOOR_AJAR:
                alertImg = R.drawable.door_ajar;
                break;
            case AlertType.LINKED_OPERATION:
                alertImg = R.drawable.linked_lock;
                break;
            case AlertType.USER:
                alertImg = R.drawable.ic_blank_profile;
                break;
        }

        return alertImg;
    }

    /**
     * Returns an empty string for a USER alert with no userID or with a user missing from the
     * database.
     */
    public String getAlertText(Context context) {
        String textStr = "";

        switch (alertType) {
            case AlertType.MANUAL_OPERATION:
                textStr = context.getString(R.string.smart_alert_text_manual_operation);
                break;
            case AlertType.ONE_TOUCH_LOCK:
                textStr = context.getString(R.string.smart_alert_text_one_touch_lock);
                break;
            case AlertType.AUTO_LOCK:
                textStr = context.getString(R.string.smart_alert_text_auto_lock);
                break;
            case AlertType.DOOR_AJAR:
                textStr = context.getString(R.string.smart_alert_text_ajar);
                break;
            case AlertType.LINKED_OPERATION:
                textStr = context.getString(R.string.smart_alert_text_linked_lock);
                break;
            case AlertType.USER:
                if (userID != null) {

                    if (userID.equals(ANY_USER_ID)) {
                        textStr = context.getString(R.string.smart_alert_text_any_user);
                    } else {
                        User user = User.getFromDB(userID);
                        if (user != null) {
                            textStr = context.getString(R.string.smart_alert_text_user, user.fullName());
                        }
                    }
                }
                break;
        }
        return textStr;
    }

    @AlertType
    public String getAlertType() {
        return alertType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public AAEDeviceType getDeviceType() {
        return deviceType;
    }

    @Override
    public DateTime getEndTime() {
        return endDateTime;
    }

    @Override
    public Logger getLogger() {
        return LOG;
    }

    /**
     * Returns the live set, which may be null, not a copy.
     */
    @Override
    public Set<DayOfWeek> getRecurrenceDays() {
        LOG.debug("Recurrence Days : day of week {}", recurrenceDays);
        return recurrenceDays;
    }

    public String getRuleID() {
        return ruleID;
    }

    /**
     * Sends an empty "schedule" when there is no schedule, whereas toJson leaves the property out.
     */
    public JsonObject getSchedule() {
        JsonObject jsObj = new JsonObject();
        if (hasSchedule)
            jsObj.addProperty("schedule", getRFC5545String(lockTimeZone));
        else
            jsObj.addProperty("schedule", "");
        return jsObj;
    }

    @Override
    public DateTime getStartTime() {
        return startDateTime;
    }

    @Nullable
    public String getUserID() {
        return userID;
    }

    @Override
    public int hashCode() {
        int result = recurrenceDays != null ? recurrenceDays.hashCode() : 0;
        result = 31 * result + (alertType != null ? alertType.hashCode() : 0);
        result = 31 * result + (userID != null ? userID.hashCode() : 0);
        result = 31 * result + (startDateTime != null ? startDateTime.hashCode() : 0);
        result = 31 * result + (endDateTime != null ? endDateTime.hashCode() : 0);
        return result;
    }

    public boolean hasSchedule() {
        return hasSchedule;
    }

    public void removeAllRecurrenceDay() {
        initDays();
        recurrenceDays.clear();
        handleSchedule();
    }

    public boolean removeRecurrenceDay(@NonNull DayOfWeek value) {
        initDays();
        boolean removed = recurrenceDays.remove(value);
        handleSchedule();
        return removed;
    }

    /**
     * Any type other than USER drops the user, so toJson will send the type string as otherUserID.
     */
    public void setAlertType(@AlertType String alertType) {
        this.alertType = alertType;
        if(!Objects.equals(alertType,AlertType.USER)){
            userID = null;
        }
    }
    /*boolean adjustStart = true;is set while adjusting start time of alarm
     and for adjusting end time of alarm adjustStart = false  */
    public void handleTimeChanged(boolean adjustStart) {
        // Resolves a zero-length window. Adjusting the start moves it 30 minutes before the end,
        // clamped to midnight of the end's day in the lock zone; for example, both at 00:10 gives
        // 23:40 the previous day, clamped to 00:00. Adjusting the end moves it 30 minutes after
        // the start, clamped to 23:59; for example, 23:50 gives 00:20, clamped to 23:59.
        if (startDateTime.isEqual(endDateTime)) {
            if (adjustStart) {//adjust start time
                setStartTime(endDateTime.minusMinutes(30));
                //don't move back before beginning of the day
                DateTime startOfDay = endDateTime.withZone(lockTimeZone).withTimeAtStartOfDay();
                if (startDateTime.isBefore(startOfDay)) {
                    setStartTime(startOfDay);
                }
            } else {//adjust end time
                setEndTime(startDateTime.plusMinutes(30));
                //don't move forward past end of the day
                DateTime startOfDay = startDateTime.withZone(lockTimeZone).withTimeAtStartOfDay().plusDays(1);
                if (endDateTime.isAfter(startOfDay)) {
                    setEndTime(startOfDay.minusMinutes(1));
                }
            }
        } else if (startDateTime.isAfter(endDateTime)) {
            //add a day to deal with clock flipping
            setEndTime(endDateTime.plusDays(1));
        }
    }

    /**
     * Compares minute-of-day in each DateTime's own zone. For example, a 22:00 start (1320) and a
     * 06:00 end (360) give true, which means the window crosses midnight.
     */
    public boolean isScheduleOverlaps() {
        return hasSchedule && startDateTime.getMinuteOfDay() > endDateTime.getMinuteOfDay();
    }

    /**
     * The leading text depends on userID: any user, a named user (falling back to the any-user
     * text when the user is not found), or null, which wraps getAlertText in the "me" template.
     * Days and times are appended only when recurrence days exist.
     */
    public String toHumanString(Context context) {
        final StringBuilder builder = new StringBuilder();
        String ruleText;
        if (TextUtils.isEmpty(alertType)) {
            ruleText = context.getString(R.string.smart_alert_human_text_unknown);
        } else {
            LOG.debug("Alert type in human readable string :{} with user ID :{}", alertType, userID);
            if (userID != null) {
                if (userID.equals(ANY_USER_ID)) {
                    ruleText = context.getString(R.string.smart_alert_human_text_any_user);
                } else {
                    User user = User.getFromDB(userID);
                    if (user != null) {
                        ruleText = context.getString(R.string.smart_alert_human_text_user, user.fullName());
                    } else {
                        ruleText = context.getString(R.string.smart_alert_human_text_any_user);
                    }
                }
            } else {
                ruleText = context.getString(R.string.smart_alert_human_text_me, getAlertText(context));
            }
        }

        builder.append(ruleText);

        if (recurrenceDays != null && !recurrenceDays.isEmpty()) {
            BrabeFenDateFormat dateFormat = Injector.getAppEntryPoint().provideDateFormat();
            builder.append(" ");
            StringBuilder daysBuilder = new StringBuilder();
            for (DayOfWeek androidDayOfWeek : recurrenceDays) {
                daysBuilder.append(LocaleUtils.getDayOfWeek(androidDayOfWeek));
                // Each day name, the last included, is followed by a non-breaking space (U+00A0).
                daysBuilder.append('\u00A0');
            }

            // A window that crosses midnight uses the from-to template, and other windows use the
            // plain recurrence template.
            int stringId = isScheduleOverlaps() ? R.string.smart_alert_human_text_recurrence_from_to
                    : R.string.smart_alert_human_text_recurrence;

            builder.append(
                    context.getString(
                            stringId,
                            dateFormat.getShortTime(startDateTime, startDateTime.getZone(), LocaleUtils.shouldShowTimeZone(startDateTime.getZone())),
                            dateFormat.getShortTime(endDateTime, endDateTime.getZone(), LocaleUtils.shouldShowTimeZone(endDateTime.getZone())),
                            daysBuilder.toString()
                    )
            );
        }
        return builder.toString();
    }

    /**
     * For USER alerts, otherUserID is the user ID; otherwise it is the type string. ruleID is not
     * sent, and alertType and deviceType must be non-null.
     */
    public JsonObject toJson() {
        JsonObject jsObj = new JsonObject();
        if (alertType.equals(AlertType.USER)) {
            jsObj.addProperty("otherUserID", userID);
        } else {
            jsObj.addProperty("otherUserID", alertType);
        }
        jsObj.addProperty("deviceID", deviceID);
        jsObj.addProperty("deviceType", deviceType.toString().toLowerCase());

        if(hasSchedule)
        jsObj.addProperty("schedule", getRFC5545String(lockTimeZone));


        return jsObj;
    }

    @Override
    public String toString() {
        return "SmartAlert{" +
                "recurrenceDays=" + recurrenceDays +
                ", alertType='" + alertType + '\'' +
                ", userID='" + userID + '\'' +
                ", startDateTime=" + startDateTime +
                ", endDateTime=" + endDateTime +
                '}';
    }

    /**
     * The write order must match the read order in CREATOR.createFromParcel. Null times are
     * written as 0, and days are written as enum ordinals.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ruleID);
        dest.writeString(alertType);
        dest.writeString(userID);
        dest.writeString(deviceID);
        dest.writeParcelable(deviceType, flags);
        dest.writeString(lockTimeZone.getID());
        dest.writeLong(startDateTime != null ? startDateTime.getMillis() : 0);
        dest.writeLong(endDateTime != null ? endDateTime.getMillis() : 0);
        int[] days = new int[recurrenceDays != null ? recurrenceDays.size() : 0];
        if (days.length > 0) {
            int index = 0;
            for (DayOfWeek day : recurrenceDays) {
                days[index++] = day.ordinal();
            }
        }
        dest.writeIntArray(days);
    }

    /**
     * Only USER is accepted; any other type throws IllegalArgumentException before any field
     * changes.
     */
    public void setAlertType(@AlertType String alertType, String userID) {
        if (!AlertType.USER.equals(alertType)) {
            throw new IllegalArgumentException("type must be USER");
        }
        this.alertType = alertType;
        this.userID = userID;
    }

    /**
     * Changes only the time of day and keeps the end's date and zone, so endDateTime must already
     * be set.
     */
    public void setEndTime(LocalTime time) {
        endDateTime = endDateTime.withTime(time);
        handleSchedule();
    }

    public void setEndTime(DateTime time) {
        endDateTime = time;
        handleSchedule();
    }

    /**
     * Changes only the time of day and keeps the start's date and zone, so startDateTime must
     * already be set.
     */
    public void setStartTime(LocalTime time) {
        startDateTime = startDateTime.withTime(time);
        handleSchedule();
    }

    public void setStartTime(DateTime time) {
        startDateTime = time;
        handleSchedule();
    }

    public static final Parcelable.Creator<SmartAlert> CREATOR = new Parcelable.Creator<SmartAlert>() {
        public SmartAlert createFromParcel(Parcel in) {
            String ruleID = in.readString();
            String alertType = in.readString();
            String userID = in.readString();
            String deviceID = in.readString();
            AAEDeviceType deviceType = in.readParcelable(AAEDeviceType.class.getClassLoader());
            // Reads the fields in the same order writeToParcel wrote them.
            DateTimeZone lockTimeZone = DateTimeZone.forID(in.readString());
            DateTime startDateTime = null;
            long startDateTimeMillis = in.readLong();
            // A value of 0 or less is treated as absent, matching the 0 written for a null time.
            if (startDateTimeMillis > 0) {
                startDateTime = new DateTime(startDateTimeMillis).withZone(lockTimeZone);
            }
            DateTime endDateTime = null;
            long endDateTimeMillis = in.readLong();
            if (endDateTimeMillis > 0) {
                endDateTime = new DateTime(endDateTimeMillis).withZone(lockTimeZone);
            }
            int[] days = in.createIntArray();
            EnumSet<DayOfWeek> recurrenceDays = null;
            if (days != null && days.length != 0) {
                recurrenceDays = EnumSet.noneOf(DayOfWeek.class);
                DayOfWeek[] daysOfWeek = DayOfWeek.values();
                for (int i : days) {
                    // Ordinals index DayOfWeek.values(), so the enum order must match between
                    // writing and reading.
                    recurrenceDays.add(daysOfWeek[i]);
                }
            }

            // A schedule is restored only when start, end and days are all present. Otherwise the
            // base factory resets start and end to the current time and drops the days.
            if (startDateTime != null && endDateTime != null && recurrenceDays != null) {
                return SmartAlert.create(ruleID, alertType, userID, deviceID, deviceType, lockTimeZone, startDateTime, endDateTime, recurrenceDays);
            } else {
                if (userID == null) {
                    return SmartAlert.create(ruleID, alertType, deviceID, deviceType, lockTimeZone);
                } else {
                    return SmartAlert.create(ruleID, alertType, userID, deviceID, deviceType, lockTimeZone);
                }
            }

        }

        public SmartAlert[] newArray(int size) {
            return new SmartAlert[size];
        }
    };

}
