/*
 * Request body that Gson turns into JSON, with each SerializedName setting the key, so
 * deviceOptions is sent as resourceOptions and deviceId as deviceID.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import com.google.gson.annotations.SerializedName

/**
 * Only phone and credentialType are nullable, and by default Gson leaves null fields out of the
 * JSON it writes.
 */
data class AddUnverifiedUserRequest(
    @SerializedName("deviceID")
    val deviceId: String,
    @SerializedName("deviceType")
    val deviceType: String,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("resourceOptions")
    val deviceOptions: DeviceOptions,
    @SerializedName("credentialType")
    val credentialType: String?
)
