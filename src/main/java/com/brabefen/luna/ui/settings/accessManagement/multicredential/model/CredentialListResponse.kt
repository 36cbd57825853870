/*
 * Models a server reply that lists credentials in two groups, each possibly absent, with a
 * companion extension that returns the group for a given CredentialType.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.model

import com.brabefen.luna.model.credential.CredentialType
import com.google.gson.annotations.SerializedName
import org.slf4j.LoggerFactory

/**
 * [fingerList] is the credential list of finger,
 * [palmList] is the credential list of palm.
 */
data class CredentialListResponse(
    @SerializedName("finger") val fingerList: List<CredentialResponse>?,
    @SerializedName("palm") val palmList: List<CredentialResponse>?,
) {
    companion object {
        private val logger = LoggerFactory.getLogger(CredentialListResponse::class.simpleName)

        /**
         * Never returns null: a missing group becomes an empty list, and any type besides FINGER
         * and PALM also yields an empty list after a warning.
         */
        fun CredentialListResponse.getCredentialList(type: CredentialType): List<CredentialResponse> {
            return when (type) {
                CredentialType.FINGER -> fingerList ?: emptyList()
                CredentialType.PALM -> palmList ?: emptyList()
                else -> {
                    logger.warn("There is no matching type, returns an empty list")
                    emptyList()
                }
            }
        }
    }
}
