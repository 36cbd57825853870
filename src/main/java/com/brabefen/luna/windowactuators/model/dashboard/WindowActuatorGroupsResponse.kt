/*
 * Gson wrapper for the "groups" array; if the key is absent, the list stays null.
 */
package com.brabefen.luna.windowactuators.model.dashboard

import com.google.gson.annotations.SerializedName

data class WindowActuatorGroupsResponse(
    @SerializedName("groups") val groups: List<WindowActuatorGroupResponse>?
)
