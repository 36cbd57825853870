package com.brabefen.luna.database.alarm

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brabefen.luna.alarms.data.dto.AlarmAccessSchedule

/**
 * Represents the access schedule for [AlarmUserCredentialsEntity]
 *
 * @property scheduleCredentialsId table primary key, represents the credentialsId of the [AlarmUserCredentialsEntity] that this [AlarmAccessScheduleEntity] belongs to
 * @property accessType the type of access schedule
 * @property accessTimes how long the schedule is active
 * @property schedule the time period when this schedule applies
 * @property accessRecurrence when this access schedule repeats
 * @property accessStartTime when this access schedule starts
 * @property accessEndTime when this access schedule ends
 */
@Entity
data class AlarmAccessScheduleEntity(
    @PrimaryKey
    @ColumnInfo
    val scheduleCredentialsId: String,
    @ColumnInfo
    val accessType: String,
    @ColumnInfo
    val accessTimes: String,
    @ColumnInfo
    val schedule: String,
    @ColumnInfo
    val accessRecurrence: String,
    @ColumnInfo
    val accessStartTime: String,
    @ColumnInfo
    val accessEndTime: String
) {
    /**
     * Builds a row from a schedule that may be null. A null schedule or null field is stored as an
     * empty string, so every column stays non-null, and a missing schedule reads back the same as
     * an all-empty one.
     */
    constructor(credentialsId: String, alarmAccessSchedule: AlarmAccessSchedule?) : this(
        scheduleCredentialsId = credentialsId,
        accessType = alarmAccessSchedule?.accessType ?: "",
        accessTimes = alarmAccessSchedule?.accessTimes ?: "",
        schedule = alarmAccessSchedule?.schedule ?: "",
        accessRecurrence = alarmAccessSchedule?.accessRecurrence ?: "",
        accessStartTime = alarmAccessSchedule?.accessStartTime ?: "",
        accessEndTime = alarmAccessSchedule?.accessEndTime ?: ""
    )
}
