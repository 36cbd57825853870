/*
 * Describes one rule that ties an event on a producer device to an event on a consumer device
 * within a group.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

/**
 * ruleId is the only nullable field, so a rule can exist without an id; all other fields are plain
 * strings.
 */
data class DualLockRuleDetail(
    @SerializedName("ruleId") val ruleId: String?,
    @SerializedName("groupId") val groupId: String,
    @SerializedName("producerId") val producerId: String,
    @SerializedName("consumerId") val consumerId: String,
    @SerializedName("producerEventType") val producerEventType: String,
    @SerializedName("consumerEventType") val consumerEventType: String,
    @SerializedName("producerType") val producerType: String,
    @SerializedName("consumerType") val consumerType: String
)
