/*
 * Stores a schedule rule as a database row by flattening it into ISO-8601 date strings, a timezone
 * ID, a weekly recurrence string and a duration in milliseconds. The constructor that takes a Rule
 * fills only the fields that suit the rule's type. fromDB loads a row by its ID, and save queues
 * the write asynchronously.
 */
package com.brabefen.luna.model.intermediary;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import biweekly.util.DayOfWeek;

import com.brabefen.luna.model.schedule.Rule;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Collection;

import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

@Entity(tableName = "rules")
public class RuleData extends BaseModel {
	public @interface RULE_TYPE {
		int TEMPORARY = 1;
		int RECURRING = 2;
	}

	@PrimaryKey @NonNull String ruleID;
	@ColumnInfo String timezone;
	@ColumnInfo String recurrence;
	@ColumnInfo String startDate;
	@ColumnInfo @RULE_TYPE int type;
	@ColumnInfo String endDate;
	@ColumnInfo long duration;

	/**
	 * Builds a weekly recurrence body from the days' abbreviations, such as BYDAY=MO,WE for Monday
	 * and Wednesday. Null or empty input returns null, so no recurrence is stored.
	 */
	public static String RRuleToString(Collection<DayOfWeek> recurrenceDays) {
		if(recurrenceDays == null || recurrenceDays.isEmpty()) return null;
		return "FREQ=WEEKLY;INTERVAL=1;BYDAY=" + join(recurrenceDays);
	}

	@Nullable
	public static RuleData fromDB(String ruleIdentifier) {
		return SQLite.select().from(RuleData.class).where(RuleData_Table.ruleID.eq(ruleIdentifier)).querySingle();
	}

	private static String join(Collection<DayOfWeek> recurrenceDays) {
		// Sizes the buffer for two-letter abbreviations with commas between them, so three days
		// give 8 characters. The empty check in RRuleToString keeps this capacity from going
		// negative.
		StringBuilder str = new StringBuilder(recurrenceDays.size() * 3 - 1);
		boolean first = true;
		for (DayOfWeek day : recurrenceDays) {
			// A comma goes before every day except the first.
			if (first) {
				first = false;
			}
			else {
				str.append(',');
			}
			str.append(day.getAbbr());
		}
		return str.toString();
	}

	/**
	 * Empty constructor that the persistence layer uses to build rows it reads back.
	 */
	public RuleData() {

	}

	public long getDuration() {
		return duration;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getRecurrence() {
		return recurrence;
	}

	public String getRuleID() {
		return ruleID;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getTimezone() {
		return timezone;
	}

	public DateTimeZone getTimezoneDateTime() {
		// A null or empty timezone, which is what temporary rules store, falls back to the
		// device's default zone.
		if (!TextUtils.isEmpty(timezone)) {
			return DateTimeZone.forID(timezone);
		}
		return DateTimeZone.getDefault();
	}

	@RULE_TYPE
	public int getType() {
		return type;
	}

	@Override
	public boolean save() {
		// Hands the write to the asynchronous queue, so the row may not be stored yet when this
		// returns.
		return this.async().save();
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setRecurrence(String recurrence) {
		this.recurrence = recurrence;
	}

	public void setRuleID(@NonNull String ruleID) {
		this.ruleID = ruleID;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override public String toString() {
		return "Rule: " + ruleID;
	}

	public RuleData(Rule rule) {

		this.ruleID = rule.getIdentifier();
		DateTimeFormatter dateFormat = ISODateTimeFormat.dateTime();

		// Recurring rules print their start and end in the rule's own zone. Temporary rules keep
		// only the start and a duration, and leave timezone, recurrence and endDate null.
		if (rule.getType() == Rule.Type.RECURRING) {
			this.timezone = rule.getTimezone().getID();
			this.recurrence = RRuleToString(rule.getRecurrenceDays());
			this.startDate = dateFormat.print(rule.getStartTime().withZone(rule.getTimezone()));
			this.type = RULE_TYPE.RECURRING;
			this.endDate = dateFormat.print(rule.getEndTime().withZone(rule.getTimezone()));
		}
		else if (rule.getType() == Rule.Type.TEMPORARY) {
			this.type = RULE_TYPE.TEMPORARY;
			this.startDate = dateFormat.print(rule.getStartTime());
			// For example, a rule from 09:00 to 10:30 stores 5400000.
			this.duration = new Duration(rule.getStartTime(), rule.getEndTime()).getMillis();
		}
		else {
			throw new IllegalArgumentException("Rule did not specify a Type!");
		}
	}
}
