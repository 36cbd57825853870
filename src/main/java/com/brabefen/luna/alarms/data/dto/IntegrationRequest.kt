/*
 * Pairs one triggering event with its action under the event and action JSON keys.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class IntegrationRequest(
    @SerializedName("event")
    val event: IntegrationEvent,
    @SerializedName("action")
    val action: IntegrationAction
)
