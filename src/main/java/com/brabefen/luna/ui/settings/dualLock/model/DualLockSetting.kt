/*
 * Holds one flag per action kind, mapped to JSON keys by Gson.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

/**
 * The fields are var, so callers can switch each flag in place on the same instance.
 */
data class DualLockSetting (
    @SerializedName("unLockTogether") var unLockTogether: Boolean,
    @SerializedName("lockTogether") var lockTogether: Boolean,
    @SerializedName("secureLockTogether") var secureLockTogether: Boolean
)
