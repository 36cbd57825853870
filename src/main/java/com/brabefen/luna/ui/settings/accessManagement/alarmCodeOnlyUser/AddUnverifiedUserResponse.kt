/*
 * Response body that Gson fills from JSON, where the id key lands in invitationId and the names
 * keep their own keys.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import com.google.gson.annotations.SerializedName

data class AddUnverifiedUserResponse(
    @SerializedName("id")
    val invitationId: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String
)
