/*
 * Groups the language, volume and operating-mode choices as nested enums, with each constant bound
 * to a lowercase string through Gson's SerializedName.
 */
package com.quabevan.model.data.capabilities

import com.google.gson.annotations.SerializedName

/**
 * The outer class holds no state and only namespaces the enums.
 */
class UnitySettingsResponse {
    enum class UnityLanguage {
        @SerializedName("english") ENGLISH,
        @SerializedName("spanish") SPANISH,
        @SerializedName("french") FRENCH,
    }

    enum class UnityVolume {
        @SerializedName("high") HIGH,
        @SerializedName("low") LOW,
        @SerializedName("silent") SILENT,
    }

    enum class UnityOperatingMode {
        @SerializedName("normal") NORMAL,
        @SerializedName("vacation") VACATION,
        @SerializedName("privacy") PRIVACY,
    }
}
