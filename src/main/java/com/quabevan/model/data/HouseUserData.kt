package com.quabevan.model.data

import com.google.gson.annotations.SerializedName

/**
 * Gson ignores Kotlin nullability, so missing keys leave non-null fields null.
 */
data class HouseUserData(
    @field:SerializedName("userID")
    val userID: String?,
    @field:SerializedName("userName")
    val userName: String?,
    @field:SerializedName("avatarImage")
    val avatarImage: String?,
    @field:SerializedName("credentialIconUrls")
    val credentialIconUrls: List<String>,
    @field:SerializedName("rule")
    val rules: HouseUserRulesData,
    @field:SerializedName("identifier")
    val rawIdentifier: String?,
    @field:SerializedName("invitationIDs")
    val invitationIDs: List<String>?,
    @field:SerializedName("deviceCount")
    val deviceCount: Int?,
    @field:SerializedName("propagationStatus")
    val propagationStatus: List<SecurityAreaPropagationData>? = null,
) {
    /**
     * An empty identifier is returned as null, like a missing one.
     */
    val identifier: String?
        get() = rawIdentifier.takeIf { !it.isNullOrEmpty() }
}

/**
 * How a house user's access reaches one alarm security area: one inclusion flag per access rule.
 * The flags are changed in place when rules are assigned to areas.
 */
data class SecurityAreaPropagationData(
    @field:SerializedName("propagateSecurityAreaID")
    val propagateSecurityAreaID: String?,
    @field:SerializedName("inclusions")
    val inclusions: MutableList<Boolean>,
)
