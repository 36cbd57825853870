/*
 * Gson model of per-user lock toggles; if a JSON key is absent, its state stays null.
 */
package com.brabefen.luna.model.settings.lock

import com.google.gson.annotations.SerializedName

data class LockUserSettings (
    @SerializedName("multiPointLockingNotification")
    val multiPointLockingNotification: LockUserSettingsState?,

    @SerializedName("motionAlert")
    val motionAlert: LockUserSettingsState?
)
