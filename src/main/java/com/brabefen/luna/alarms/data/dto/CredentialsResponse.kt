/*
 * Holds one user's credentials on an alarm, read from JSON through the SerializedName keys or
 * rebuilt from a stored AlarmUserCredentialsEntity, and answers access questions about it.
 * Schedule checks go through rules: ALWAYS access short-circuits canAccessSecurityAreasNow,
 * otherwise alarmScheduleRule parses rules into a Rule. Role checks compare the roles strings with
 * AlarmAccessLevel values.
 */
package com.brabefen.luna.alarms.data.dto

import android.os.Parcelable
import com.brabefen.luna.database.alarm.AlarmUserCredentialsEntity
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevel
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTimeZone

@Parcelize
data class CredentialsResponse(
    @SerializedName("userID")
    val userId: String,
    @SerializedName("alarmID")
    val alarmId: String,
    @SerializedName("credentialID")
    val credentialId: String,
    @SerializedName("credentials")
    val credentials: List<Credentials>?,
    @SerializedName("areaDisarm")
    val areaDisarm: List<String>,
    @SerializedName("areaArm")
    val areaArm: List<String>,
    @SerializedName("roles")
    val roles: List<String>,
    @SerializedName("rules")
    val rules: AlarmAccessSchedule?
) : Parcelable {
    /**
     * Returns null when rules is absent or empty. Otherwise the java.time zone id is passed to
     * Joda, so the rule is evaluated in the device's current zone.
     */
    fun alarmScheduleRule(): Rule? {
        return if (this.rules == null || this.rules.isEmpty) {
            null
        }
        else {
            Rule.parse(
                this.rules,
                DateTimeZone.forID(ZonedDateTime.now().zone.id),
                "AlarmRule"
            )
        }
    }

    fun hasAlwaysAccess(): Boolean {
        return this.rules?.accessType == AlarmAccessSchedule.AccessRule.ALWAYS.value
    }

    fun canAccessSecurityAreasNow(): Boolean {
        if (this.hasAlwaysAccess()) {
            return true
        }

        // A null rule yields false, so a user who lacks ALWAYS access and has no schedule is
        // denied.
        return this.alarmScheduleRule()?.hasAccessNow() == true
    }

    fun hasAccessToAllSecurityAreas(): Boolean {
        return this.areaArm.isEmpty() && this.areaDisarm.isEmpty()
    }

    fun hasRecurringAccess(): Boolean {
        return this.rules?.accessType == AlarmAccessSchedule.AccessRule.RECURRING.value
    }

    fun hasTemporaryAccess(): Boolean {
        return this.rules?.accessType == AlarmAccessSchedule.AccessRule.TEMPORARY.value
    }

    fun isGuest(): Boolean {
        // A user holding both GUEST and OWNER counts as owner, not guest.
        return this.roles.contains(AlarmAccessLevel.GUEST.value) && !this.roles.contains(AlarmAccessLevel.OWNER.value)
    }

    fun isSuperuser(): Boolean {
        // check if any role is owner
        return this.roles.contains(AlarmAccessLevel.OWNER.value)
    }

    /**
     * Credentials are set to null. Rules is always a non-null AlarmAccessSchedule here, so
     * alarmScheduleRule relies on its isEmpty check.
     */
    constructor(data: AlarmUserCredentialsEntity): this(
        userId = data.userId,
        alarmId = data.alarmId,
        credentialId = data.credentialsId,
        credentials = null,
        areaDisarm = data.areaDisarm,
        areaArm = data.areaArm,
        roles = data.roles,
        rules = AlarmAccessSchedule(
            accessType = data.accessType,
            accessTimes = data.accessTimes,
            accessStartTime = data.accessStartTime,
            accessEndTime = data.accessEndTime,
            schedule = data.schedule,
            accessRecurrence = data.accessRecurrence
        )
    )

    companion object {
        // With null rules and empty lists, every role check and canAccessSecurityAreasNow are
        // false, while hasAccessToAllSecurityAreas is true.
        fun default(): CredentialsResponse {
            return CredentialsResponse("", "", "", listOf(), listOf(), listOf(), listOf(), null)
        }
    }
}
