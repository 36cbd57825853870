/*
 * Gson-mapped action of an integration: a required type plus optional alarm, doorbell, area and
 * state fields, which stay null when the JSON omits them.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class IntegrationAction(
    @SerializedName("type")
    val type: String,

    // Alarm specific
    @SerializedName("alarmID")
    val alarmId: String? = null,

    // Doorbell specific
    @SerializedName("doorbellID")
    val doorbellId: String? = null,
    @SerializedName("doorbellIDs")
    val doorbellIds: List<String>? = null,

    @SerializedName("areaIDs")
    val areaIds: List<String>? = null,

    @SerializedName("state")
    val state: Boolean? = null
)
