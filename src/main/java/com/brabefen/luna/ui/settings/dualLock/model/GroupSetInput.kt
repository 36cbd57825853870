/*
 * Carries the primary device id, its device type and the group type, each as a plain string.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

data class GroupSetInput(
    @SerializedName("primaryDeviceId") val primaryDeviceId : String,
    @SerializedName("primaryDeviceType") val primaryDeviceType : String,
    @SerializedName("type") val type : String
)
