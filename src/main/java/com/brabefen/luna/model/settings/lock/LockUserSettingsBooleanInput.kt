/*
 * Gson body that pairs an enabled flag with a setting type name.
 */
package com.brabefen.luna.model.settings.lock

import com.google.gson.annotations.SerializedName

data class LockUserSettingsBooleanInput (

    @SerializedName("enabled")
    val enabled: Boolean,

    @SerializedName("type")
    val type: String
)
