/*
 * Groups optional lock and keypad capability blocks; either stays null when its JSON key is
 * missing.
 */
package com.quabevan.model.data.capabilities

import com.google.gson.annotations.SerializedName

data class DeviceCapabilitiesResponse(
    @SerializedName("lock") val lock: LockCapabilitiesResponse? = null,
    @SerializedName("keypad") val keypad: KeypadCapabilitiesResponse? = null
)
