/*
 * Gson wrapper that holds one on/off flag under the JSON key state.
 */
package com.brabefen.luna.model.settings.lock

import com.google.gson.annotations.SerializedName

data class LockUserSettingsState(
    @SerializedName("state")
    val state: Boolean
)
