/*
 * Gson-mapped record of a managed user's accessible devices; only alarm is declared nullable,
 * though Gson can leave missing lists null.
 */
package com.quabevan.model.data.manageduser

import com.google.gson.annotations.SerializedName

data class ManagedUserData(
    @SerializedName("locks") val locks: List<UserAccessibleLockData>,
    @SerializedName("doorbells") val doorbells: List<UserAccessibleDoorbellData>,
    @SerializedName("waSystems") val waSystems: List<UserAccessibleWASystemData>,
    @SerializedName("alarm") val alarm: UserAccessibleAlarmData?
)
