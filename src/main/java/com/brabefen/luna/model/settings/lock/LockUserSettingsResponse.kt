/*
 * Gson response that ties a lock ID and a user ID to that user's lock settings.
 */
package com.brabefen.luna.model.settings.lock

import com.google.gson.annotations.SerializedName

data class LockUserSettingsResponse (
    @SerializedName("lockID")
    val lockID: String,

    @SerializedName("userID")
    val userID: String,

    @SerializedName("settings")
    val settings: LockUserSettings
)
