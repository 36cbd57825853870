/*
 * Gson-mapped rule between a producer and a consumer: each side's id, event type and device type,
 * under JSON keys equal to the property names.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

data class RuleDetailSetInput(
    @SerializedName("producerId")
    val producerId: String,
    @SerializedName("consumerId")
    val consumerId: String,
    @SerializedName("producerEventType")
    val producerEventType: String,
    @SerializedName("consumerEventType")
    val consumerEventType: String,
    @SerializedName("producerType")
    val producerType: String,
    @SerializedName("consumerType")
    val consumerType: String
)
