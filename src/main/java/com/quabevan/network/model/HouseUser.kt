/*
 * Models one house user and converts HouseUserData into it. Missing id and name become empty
 * strings. Rules are wrapped in HouseUserRules, and other fields copy across. propagationStatus is
 * the only mutable field.
 */
package com.quabevan.network.model

import com.quabevan.model.data.HouseUserData
import com.quabevan.model.data.SecurityAreaPropagationData

data class HouseUser (
    val id: String,
    val name: String,
    val thumbnailUrl: String?,
    val credentialIconUrls: List<String>,
    val rules: HouseUserRules,
    val identifier: String?,
    val invitationIDs: List<String>?,
    val deviceCount: Int?,
    var propagationStatus: List<SecurityAreaPropagationData>? = null
) {
    /**
     * Prefers a non-blank id, then a non-blank identifier. For id "" and identifier "abc" it
     * returns "abc", and for two blanks it returns null.
     */
    val bestUserIdentifier: String?
        get() {
            return if (id.isNotBlank())
                id
            else if (!identifier.isNullOrBlank())
                identifier
            else
                null
        }

    companion object {
        /**
         * A null userID becomes "", so bestUserIdentifier then falls back to identifier.
         */
        fun from(data: HouseUserData): HouseUser {
            return HouseUser(
                id = data.userID ?: "",
                name = data.userName ?: "",
                thumbnailUrl = data.avatarImage,
                credentialIconUrls = data.credentialIconUrls,
                rules = HouseUserRules(data.rules),
                identifier = data.identifier,
                invitationIDs = data.invitationIDs,
                deviceCount = data.deviceCount,
                propagationStatus = data.propagationStatus
            )
        }

        /**
         * Being declared in the companion object, this extension needs HouseUser.Companion in
         * scope or an explicit import to be called.
         */
        fun HouseUserData.toHouseUser(): HouseUser = from(this)
    }
}
