package com.quabevan.model.data.manageduser

import com.quabevan.model.data.RuleScheduleData
import com.google.gson.annotations.SerializedName

/*
 * rules -> RuleScheduleData.AlarmSchedule
 */
data class UserAccessibleAlarmData(
    @SerializedName("alarmID") val alarmId: String,
    @SerializedName("credentialID") val credentialId: String,
    @SerializedName("rules") val rules: RuleScheduleData.AlarmSchedule,
    @SerializedName("accessLevel") val accessLevel: String,
    @SerializedName("areaDisarm") val areaDisarm: List<String>?,
    @SerializedName("areaArm") val areaArm: List<String>?,
    @SerializedName("credentials") val credentials: List<UserAccessibleAlarmCredentials>?
)
