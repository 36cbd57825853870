/*
 * Describes one lock group as Gson maps it: its id, type, primary device id and member devices.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

data class DualLockGroupDetail(
    @SerializedName("groupId") val dualLockGroupId: String,
    @SerializedName("type")
    val dualLockGroupType : GroupType,
    @SerializedName("primaryDeviceId") val primaryDeviceId: String,
    @SerializedName("devices") val devices: List<DualLockDeviceDetail>
)
