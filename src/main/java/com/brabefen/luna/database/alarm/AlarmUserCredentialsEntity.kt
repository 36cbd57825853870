/*
 * Maps one server credential record, for a user on an alarm, into a Room row and flattens its
 * optional rules into plain string columns. The secondary constructor converts the network
 * response into this row. A missing rules object leaves all six rule columns as empty strings,
 * which matches their column defaults.
 */
package com.brabefen.luna.database.alarm

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.brabefen.luna.alarms.data.dto.CredentialsResponse

/**
 * The unique index on alarmId and userId allows at most one credentials row per user per alarm,
 * even though credentialsId is the primary key.
 */
@Entity(indices = [Index(
    value = ["alarmId", "userId"],
    unique = true,
)])
data class AlarmUserCredentialsEntity(
    @ColumnInfo @PrimaryKey val credentialsId: String,
    @ColumnInfo val alarmId: String,
    @ColumnInfo val userId: String,
    @ColumnInfo val roles: List<String>,
    @ColumnInfo val areaArm: List<String>,
    @ColumnInfo val areaDisarm: List<String>,
    @ColumnInfo(defaultValue = "") val accessType: String,
    @ColumnInfo(defaultValue = "") val accessTimes: String,
    @ColumnInfo(defaultValue = "") val schedule: String,
    @ColumnInfo(defaultValue = "") val accessRecurrence: String,
    @ColumnInfo(defaultValue = "") val accessStartTime: String,
    @ColumnInfo(defaultValue = "") val accessEndTime: String,
) {
    /**
     * The response's credentialId becomes credentialsId. The lists are passed through as they are,
     * and when rules is null every rule field falls back to "".
     */
    constructor(credentialsResponse: CredentialsResponse) : this(
        credentialsId = credentialsResponse.credentialId,
        alarmId = credentialsResponse.alarmId,
        userId = credentialsResponse.userId,
        roles = credentialsResponse.roles,
        areaArm = credentialsResponse.areaArm,
        areaDisarm = credentialsResponse.areaDisarm,
        accessType = credentialsResponse.rules?.accessType ?: "",
        accessTimes = credentialsResponse.rules?.accessTimes ?: "",
        schedule = credentialsResponse.rules?.schedule ?: "",
        accessRecurrence = credentialsResponse.rules?.accessRecurrence ?: "",
        accessStartTime = credentialsResponse.rules?.accessStartTime ?: "",
        accessEndTime = credentialsResponse.rules?.accessEndTime ?: "",
    )
}
