/*
 * Wraps the single JSON boolean testModeEnabled for Gson mapping.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class AlarmHubTestModeDto(
    @SerializedName("testModeEnabled")
    val testModeEnabled: Boolean
)
