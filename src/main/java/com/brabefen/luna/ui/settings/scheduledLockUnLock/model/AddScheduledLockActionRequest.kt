/*
 * Gson maps this pair of action type and scheduling data to the JSON keys "action" and "data".
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.model

import com.google.gson.annotations.SerializedName

data class AddScheduledLockActionRequest(
    @SerializedName("action")
    val action: ActionType,

    @SerializedName("data")
    val data: ScheduledActionData,
)
