/*
 * Wraps one group detail under a "group" JSON key, for Gson to map.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

data class DualLockGroup(
    @SerializedName("group") val group: DualLockGroupDetail
)
