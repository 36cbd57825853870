/*
 * Stored integration from JSON: the _id and houseID keys plus the event and action pair a request
 * sends.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class IntegrationsDto(
    @SerializedName("_id")
    val id: String,
    @SerializedName("houseID")
    val houseId: String,
    @SerializedName("event")
    val event: IntegrationEvent,
    @SerializedName("action")
    val action: IntegrationAction
)
