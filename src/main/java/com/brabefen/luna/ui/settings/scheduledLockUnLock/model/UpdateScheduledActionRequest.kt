/*
 * Request body pairing an action type with its data, serialized by Gson under the keys action and
 * data.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.model

import com.google.gson.annotations.SerializedName

data class UpdateScheduledActionRequest(
        @SerializedName("action") val action: ActionType,
        @SerializedName("data") val actionData: ScheduledActionData
)
