/*
 * Gson maps a stored schedule entry to this class, with its "_id", action, state and "LockID",
 * plus the same time and recurrence data used when adding one.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.model

import com.google.gson.annotations.SerializedName

data class ScheduledLockUnLockAction(
    @SerializedName("_id")
    val scheduleId: String,

    @SerializedName("action")
    val action: ActionType,

    @SerializedName("state")
    val scheduledActionState: ScheduledActionState,

    @SerializedName("LockID")
    val lockId: String,

    @SerializedName("data")
    val data: ScheduledActionData,
)
