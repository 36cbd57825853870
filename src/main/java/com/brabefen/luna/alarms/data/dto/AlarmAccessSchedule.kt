/*
 * Holds an alarm's access schedule, either as received through Gson or copied from its database
 * entity, and passes it between Android components as a Parcelable. accessDuration parses the
 * start and end instants packed into accessTimes. asScheduleRule then puts that duration, together
 * with the other fields, into a RuleResponse. Both values are computed again on every read.
 */
package com.brabefen.luna.alarms.data.dto

import android.os.Parcelable
import android.util.Log
import com.brabefen.luna.database.alarm.AlarmAccessScheduleEntity
import com.brabefen.luna.model.schedule.RuleResponse
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import org.joda.time.format.ISODateTimeFormat

/**
 * Represents the alarm access schedule. Also built from the database entity.
 */
@Parcelize
data class AlarmAccessSchedule(
    @SerializedName("accessType")
    val accessType: String?,

    @SerializedName("accessTimes")
    val accessTimes: String?,

    @SerializedName("accessStartTime")
    val accessStartTime: String?,

    @SerializedName("accessEndTime")
    val accessEndTime: String?,

    @SerializedName("schedule")
    val schedule: String?,

    @SerializedName("accessRecurrence")
    val accessRecurrence: String?
) : Parcelable {

    /**
     * Pairs each rule with its lowercase string form.
     */
    enum class AccessRule(val value: String) {
        ALWAYS("always"),
        TEMPORARY("temporary"),
        RECURRING("recurring")
    }

    /**
     * Copies each entity column into the field of the same name, unchanged.
     */
    constructor(alarmAccessScheduleEntity: AlarmAccessScheduleEntity) : this(
        accessType = alarmAccessScheduleEntity.accessType,
        accessTimes = alarmAccessScheduleEntity.accessTimes,
        accessStartTime = alarmAccessScheduleEntity.accessStartTime,
        accessEndTime = alarmAccessScheduleEntity.accessEndTime,
        schedule = alarmAccessScheduleEntity.schedule,
        accessRecurrence = alarmAccessScheduleEntity.accessRecurrence
    )

    /**
     * Returns true if all fields are null or empty.
     */
    val isEmpty: Boolean
        get() = (schedule.isNullOrEmpty() && accessRecurrence.isNullOrEmpty() && accessType.isNullOrEmpty()
                && accessStartTime.isNullOrEmpty() && accessEndTime.isNullOrEmpty() && accessTimes.isNullOrEmpty())

    /**
     * Extract start and end time, convert to milliseconds and return difference
     */
    val accessDuration: Long
        get() {
            var accessDuration: Long = 0
            // Without a semicolon there is no start/end pair, so the duration stays 0.
            if (accessTimes != null && accessTimes.contains(";")) {
                // Timestamps that lack an offset are read as UTC.
                val parser = ISODateTimeFormat.dateTimeParser().withZoneUTC()
                val parts = accessTimes.split(";")
                var startTimeString = ""
                var endTimeString = ""
                // Only the first and last segments are used, and each value is the text after that
                // segment's last equals sign.
                if (parts.first().contains("=")) startTimeString =
                    parts.first().split("=").last()
                if (parts.last().contains("=")) endTimeString = parts.last().split("=").last()
                // For example, with "s=T1;e=T2" where T2 is one hour after T1, the result is
                // 3600000 ms.
                if (startTimeString.isNotBlank() && endTimeString.isNotBlank()) {
                    try {
                        val endTime = parser.parseDateTime(endTimeString)
                        val startTime = parser.parseDateTime(startTimeString)
                        accessDuration = endTime.millis - startTime.millis
                    } catch (e: IllegalArgumentException) {
                        Log.d("AlarmAccessSchedule", "Failed to parse start or end time")
                    }
                }
            }
            return accessDuration
        }

    /**
     * Translate the alarm access schedule to its corresponding rule.
     */
    val asScheduleRule: RuleResponse
        get() {
            val accessDuration = accessDuration

            // The id and time zone are left null, a null accessType becomes empty, and the
            // duration is 0 whenever accessTimes cannot be parsed.
            return RuleResponse(
                id = null,
                accessType = accessType.orEmpty(),
                startTime = accessStartTime,
                duration = accessDuration,
                schedule = schedule,
                recurrence = accessRecurrence,
                eventTimeZoneName = null
            )
        }
}
