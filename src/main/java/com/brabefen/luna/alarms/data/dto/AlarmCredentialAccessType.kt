/*
 * Gson maps the lowercase JSON strings always, recurring and temporary to these constants.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

enum class AlarmCredentialAccessType {
    @SerializedName("always")
    ALWAYS,
    @SerializedName("recurring")
    RECURRING,
    @SerializedName("temporary")
    TEMPORARY
}
