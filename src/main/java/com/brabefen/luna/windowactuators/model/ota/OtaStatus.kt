/*
 * Holds one upgrade run's history ID, its confirmation time as a raw string, its overall status
 * and a list of per-device statuses.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

data class OtaStatus(
    @SerializedName("historyID")        val historyID: String,
    @SerializedName("confirmedAt")      val confirmedAt: String,
    @SerializedName("status")           val status: OtaSystemStatus,
    @SerializedName("devicesOTAStatus") val devicesOTAStatus: List<OtaStatusDetail>,
)
