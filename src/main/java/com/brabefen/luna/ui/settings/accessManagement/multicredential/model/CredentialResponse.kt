package com.brabefen.luna.ui.settings.accessManagement.multicredential.model

import android.os.Parcelable
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * [id] the id of the credential.
 * [lockId] the id of the lock.
 * [userId] the id of the user.
 * [slot] The position in the lock code list.
 * [accessType] indicates the credential is from which type of user.
 * [callingUserId] The id of user who calls the API.
 * [credentialName] is the name of credential. Maximum length is [CREDENTIAL_NAME_MAX_LENGTH].
 * [state] the state of credential, e.g: [EntryCodeState.LOADED], [EntryCodeState.CREATED] or [EntryCodeState.DELETING], etc.
 * [tag] the label that tells credentials of one type apart in the list.
 * [progress] how far the registration of a credential in [EntryCodeState.SETTING] has come.
 */
@Parcelize
data class CredentialResponse(
    @SerializedName("_id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("lockID") val lockId: String,
    @SerializedName("userID") val userId: String,
    @SerializedName("state") val state: EntryCodeState,
    @SerializedName("slot") val slot: Int,
    @SerializedName("accessType") val accessType: String,
    @SerializedName("callingUserID") val callingUserId: String,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("updatedAt") val updatedAt: String,
    @SerializedName("name") val credentialName: String,
    @SerializedName("tag") val tag: String = "",
    @SerializedName("progress") val progress: Int = 0,
) : Parcelable {
    companion object {
        /** the maximum length of a credential name. */
        const val CREDENTIAL_NAME_MAX_LENGTH = 50
        const val CREDENTIAL_MAX_COUNT = 10

        /**
         * For credential, its name cannot contain &, <, >, ", '.
         * @return if it contains special char.
         */
        fun containSpecialChar(name: String?): Boolean {
            // A null name is treated as empty. Trimming first means a name made only of spaces
            // reports no special char, so this check alone does not reject blank names.
            val string = name?.trim() ?: ""
            return string.isNotEmpty()
                    && (string.contains("&")
                    || string.contains("<")
                    || string.contains(">")
                    || string.contains("\"")
                    || string.contains("\'"))
        }

        /**
         * Placeholder with blank strings, slot 0 and state NONE. canBeRenamed, canBeDeleted,
         * isEditable, isDeleting and isPending all return false for it, because NONE is none of
         * LOADED, CREATED or DELETING.
         */
        fun emptyCredential() = CredentialResponse(
            id = "",
            type = "",
            lockId = "",
            userId = "",
            state = EntryCodeState.NONE,
            slot = 0,
            accessType = "",
            callingUserId = "",
            createdAt = "",
            updatedAt = "",
            credentialName = ""
        )
    }
}
