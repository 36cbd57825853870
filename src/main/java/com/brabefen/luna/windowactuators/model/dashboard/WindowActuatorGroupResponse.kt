/*
 * Gson target for one group in a groups payload, with each property read from the JSON key in its
 * annotation; groupId comes from "groupID". WindowActuatorGroup's secondary constructor turns this
 * into the dashboard model.
 */
package com.brabefen.luna.windowactuators.model.dashboard

import com.brabefen.luna.windowactuators.model.WindowActuatorResponse
import com.google.gson.annotations.SerializedName

data class WindowActuatorGroupResponse(
    @SerializedName("groupID") val groupId: String,
    @SerializedName("groupName") val groupName: String?,
    @SerializedName("deviceCount") val deviceCount: String?,
    @SerializedName("actuatorStatus") val actuatorStatus: WindowActuatorStatusType?,
    @SerializedName("connectionStatus") val connectionStatus: String?,
    @SerializedName("members") val members: List<WindowActuatorResponse>?,
    @SerializedName("operations") val operations: List<WindowActuatorStatusType?>?,
    @SerializedName("createdAt") val createdAt: String
)
