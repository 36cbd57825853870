/*
 * Four notification modes, each serialized by Gson under the lowercase name in its annotation.
 */
package com.brabefen.luna.model.settings.user

import com.google.gson.annotations.SerializedName

enum class LockNotificationType {
    @SerializedName("both") Both,
    @SerializedName("neither") Neither,
    @SerializedName("lock") Lock,
    @SerializedName("unlock") UnLock
}
