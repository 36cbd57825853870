/*
 * Gson maps the JSON key id to userId, and the name fields and pin may be null.
 */
package com.brabefen.luna.model.credential

import com.google.gson.annotations.SerializedName

data class CreateUnverifiedUsersResponse(
    @SerializedName("id")
    val userId: String,
    val firstName: String?,
    val lastName: String?,
    val slot: Int,
    val pin: String? = null
)
