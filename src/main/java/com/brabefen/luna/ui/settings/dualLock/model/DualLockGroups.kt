/*
 * Holds the group details read from a "groups" JSON array.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

data class DualLockGroups(
    @SerializedName("groups") val groupList: List<DualLockGroupDetail>
)
