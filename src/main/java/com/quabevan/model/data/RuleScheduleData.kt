/*
 * Gson-mapped data classes that hold schedule payloads in nullable fields, so a JSON key that is
 * absent is left null. The nested classes share no state. AlarmSchedule nests its credentials and
 * rules, and only AlarmRules adds logic, reading start and end values out of its accessTimes
 * string by splitting on ";" and "=".
 */
package com.quabevan.model.data

import com.quabevan.model.credentials.Credential
import com.google.gson.annotations.SerializedName

/**
 * Has no members of its own and only groups the nested classes.
 */
abstract class RuleScheduleData {

    @Suppress("unused")
    data class OtherSchedules(
        @SerializedName("id") val id: String?,
        @SerializedName("accessType") val accessType: String?,
        @SerializedName("startTime") val startTime: String?,
        @SerializedName("schedule") val schedule: String?,
        @SerializedName("duration") val duration: Long?,
        @SerializedName("recurrence") val recurrence: String?,
        @SerializedName("eventTimeZoneName") val eventTimeZoneName: String?
    )

    @Suppress("unused")
    data class LockPinCredentialSchedules(
        @SerializedName("accessType") val accessType: String?,
        @SerializedName("startTime") val startTime: String?,
        @SerializedName("duration") val duration: Long?,
        @SerializedName("type") val type: String?,
        @SerializedName("schedule") val schedule: String?,
        @SerializedName("recurrence") val recurrence: String?,
        @SerializedName("iCalSchedule") val iCalSchedule: String?,
        @SerializedName("state") val state: Credential.State?
    )

    data class AlarmSchedule(
        @SerializedName("credentialID") val credentialId: String?,
        @SerializedName("areaArm") val areaArm: List<String>?,
        @SerializedName("areaDisarm") val areaDisarm: List<String>?,
        @SerializedName("credentials") val credentials: List<AlarmCredential>?,
        @SerializedName("rules") val rules: AlarmRules?
    ) {
        data class AlarmCredential(
            @SerializedName("type") val type: String?,
            @SerializedName("pin") val pin: String?,
            @SerializedName("keyFobID") val keyFobId: String?
        )

        data class AlarmRules(
            @SerializedName("accessType") val accessType: String?,
            @SerializedName("accessTimes") val accessTimes: String?,
            @SerializedName("accessRecurrence") val accessRecurrence: String?,
            @SerializedName("schedule") val schedule: String?
        ) {
            // Value after "=" in the last ";"-separated part of accessTimes
            val accessEndTime: String?
                get() {
                    accessTimes?.let {
                        // A string without ";" yields null even when it holds "=", so a single
                        // part such as "a=1" gives no value.
                        if (it.isNotEmpty() && it.contains(";")) {
                            val list = it.split(";")
                            if (list.last().contains("=")) {
                                // For "a=1;b=2" the last part is "b=2" and this returns "2". With
                                // several "=" only the text after the final one is kept, and a
                                // trailing "=" returns an empty string.
                                return list.last().split("=").last()
                            }
                        }
                    }
                    // Reached for null, empty or ";"-free input, or when the last part has no "=".
                    return null
                }

            // Value after "=" in the first ";"-separated part of accessTimes
            val accessStartTime: String?
                get() {
                    accessTimes?.let {
                        if (it.isNotEmpty() && it.contains(";")) {
                            val list = it.split(";")
                            if (list.first().contains("=")) {
                                // For "a=1;b=2" this returns "1", read from the first part "a=1".
                                return list.first().split("=").last()
                            }
                        }
                    }

                    return null
                }
        }
    }
}
