/*
 * Lists the two credential update kinds, which Gson reads and writes as "create" and "rename".
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.model

import com.google.gson.annotations.SerializedName

enum class UpdateCredentialType {
    @SerializedName(value = "create")
    UPDATE_TYPE_CREATE,
    @SerializedName(value = "rename")
    UPDATE_TYPE_RENAME
}
