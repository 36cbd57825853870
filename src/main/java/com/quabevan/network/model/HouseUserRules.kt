/*
 * Holds a user's schedule rules in a Gson-serializable shape, built from HouseUserRulesData or
 * from an alarm schedule alone. The data constructor turns each nullable schedule list into Rule
 * objects through the companion helpers, which return an empty list for null; the alarm schedule
 * passes through unchanged.
 */
package com.quabevan.network.model

import com.quabevan.model.credentials.Credential
import com.quabevan.model.data.HouseUserRulesData
import com.quabevan.model.data.RuleScheduleData
import com.quabevan.model.supporting.credentials.schedule.Rule
import com.google.gson.annotations.SerializedName

data class HouseUserRules(
    @SerializedName("lockPinCredentialsSchedule") val lockPinCredentialsSchedule: List<Rule>,
    @SerializedName("waSystemSchedules") val waSystemSchedules: List<Rule>,
    @SerializedName("alarmSchedule") val alarmSchedules: RuleScheduleData.AlarmSchedule?,
    @SerializedName("otherSchedules") val otherSchedules: List<Rule>
) {
    constructor(data: HouseUserRulesData) : this(
        toLockPinRules(data.lockPinCredentialsSchedule),
        toWaSystemRules(data.waSystemSchedules),
        data.alarmSchedules,
        toOtherRules(data.otherSchedules)
    )

    /**
     * All three rule lists stay empty, so only the alarm schedule is carried.
     */
    constructor(alarmSchedules: RuleScheduleData.AlarmSchedule?) : this(
        emptyRules,
        emptyRules,
        alarmSchedules,
        emptyRules
    )


    companion object {
        private val emptyRules: List<Rule> = listOf()

        private fun toLockPinRules(rules: List<RuleScheduleData.LockPinCredentialSchedules>?): List<Rule> {
            return rules?.filter {
                // An "always" schedule is dropped unless its state is DELETING, so an active
                // "always" credential is skipped but one being deleted is kept.
                val isRecurring = it.accessType == "always" && it.state != Credential.State.DELETING
                isRecurring.not()
            }?.map {
                Rule.fromCredentialSchedules(it)
            } ?: emptyRules
        }

        private fun toOtherRules(rules: List<RuleScheduleData.OtherSchedules>?): List<Rule> {
            return rules?.map {
                Rule.fromOtherSchedule(it)
            } ?: emptyRules
        }

        // Maps exactly as toOtherRules does.
        private fun toWaSystemRules(rules: List<RuleScheduleData.OtherSchedules>?): List<Rule> {
            return rules?.map {
                Rule.fromOtherSchedule(it)
            } ?: emptyRules
        }
    }
}
