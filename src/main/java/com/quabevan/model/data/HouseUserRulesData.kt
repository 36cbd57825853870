/*
 * Gson model that collects a house user's rule schedules into one object, mapping each JSON group
 * key onto a schedule list or single schedule.
 */
package com.quabevan.model.data

import com.google.gson.annotations.SerializedName

/**
 * The JSON key lockPinCredentialSchedules feeds lockPinCredentialsSchedule, and alarmSchedules
 * holds one schedule rather than a list; every field is nullable, so absent keys stay null.
 */
data class HouseUserRulesData(@SerializedName("lockPinCredentialSchedules")val lockPinCredentialsSchedule: List<RuleScheduleData.LockPinCredentialSchedules>?,
                                       @SerializedName("waSystemSchedules")val waSystemSchedules: List<RuleScheduleData.OtherSchedules>?,
                                       @SerializedName("alarmSchedule")val alarmSchedules:RuleScheduleData.AlarmSchedule?,
                                       @SerializedName("otherSchedules")val otherSchedules:List<RuleScheduleData.OtherSchedules>?) {

}
