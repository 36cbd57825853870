/*
 * Holds one OTA metrics record as a Gson data class, whose field names are mapped to snake_case
 * JSON keys.
 */
package com.brabefen.luna.ui.settings.accessManagement.kibana

import com.google.gson.annotations.SerializedName

/**
 * The event and result fields are free strings with no checking here, and only failureMessage has
 * a default (empty), so it may be omitted when constructing.
 */
data class OTAEventMetricsModel (
        @SerializedName("device_type")
        val deviceType: String,
        @SerializedName("lock_type")
        val lockType: Int,
        @SerializedName("lock_id")
        val lockId: String,
        @SerializedName("user_id")
        val userId: String,
        @SerializedName("chip")
        val chip: String,
        @SerializedName("current_FW_version")
        val currentFwVersion: String,
        @SerializedName("target_FW_version")
        val targetFwVersion: String,
        @SerializedName("event")
        val event: String,
        @SerializedName("cost_time")
        val costTime: Long,
        @SerializedName("ota_result")
        val result: String,
        @SerializedName("failure_message")
        val failureMessage: String = ""
)
