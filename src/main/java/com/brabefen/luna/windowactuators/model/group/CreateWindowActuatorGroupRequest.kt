/*
 * Request body that Gson writes with the keys groupName and members; either field may be null.
 */
package com.brabefen.luna.windowactuators.model.group

import com.google.gson.annotations.SerializedName

data class CreateWindowActuatorGroupRequest (
    @SerializedName("groupName")
    val groupName: String?,
    @SerializedName("members")
    val members: List<String>?
)
