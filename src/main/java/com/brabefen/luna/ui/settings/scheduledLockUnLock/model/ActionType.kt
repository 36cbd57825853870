/*
 * Two scheduled actions, written and read by Gson under the annotated JSON names.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.model

import com.google.gson.annotations.SerializedName

enum class ActionType {
    @SerializedName("unlockAtATime")
    UNLOCK_AT_A_TIME,

    @SerializedName("lockAtATime")
    LOCK_AT_A_TIME
}
