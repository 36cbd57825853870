/*
 * Gson-mapped response carrying a non-null PIN string and integer slot.
 */
package com.quabevan.network.model.credential

import com.google.gson.annotations.SerializedName

data class GetOrGenerateCredentialAndSlotForUserResponse(
    @SerializedName("pin")
    val pin: String,
    @SerializedName("slot")
    val slot: Int
)
