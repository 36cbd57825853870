/*
 * Gson request body that applies one action type to a list of target IDs. actionPayload is Any?,
 * so each action can carry its own payload shape or none.
 */
package com.brabefen.luna.windowactuators.model.request

import com.google.gson.annotations.SerializedName

data class WAOperationRequest(
    @SerializedName("targetType")
    val targetType: String,
    @SerializedName("targets")
    val targets: List<String>,
    @SerializedName("actionType")
    val actionType: String,
    @SerializedName("actionPayload")
    val actionPayload: Any?
)
