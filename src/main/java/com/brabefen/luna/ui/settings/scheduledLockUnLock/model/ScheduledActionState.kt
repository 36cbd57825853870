/*
 * Two schedule states that Gson maps from the JSON strings loaded and created.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.model

import com.google.gson.annotations.SerializedName

enum class ScheduledActionState {
    @SerializedName("loaded")
    STATE_LOADED,

    @SerializedName("created")
    STATE_CREATED
}
