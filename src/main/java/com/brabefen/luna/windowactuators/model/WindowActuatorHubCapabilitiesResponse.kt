/*
 * Holds a window actuator hub's capability report as read from JSON by Gson, with each property
 * bound to its JSON key by SerializedName and with nested objects for supported device counts,
 * chip sets and UX capabilities.
 */
package com.brabefen.luna.windowactuators.model

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.model.capability.response.CapabilitiesResponse
import com.brabefen.luna.model.capability.response.ChipSetsCapabilitiesResponse
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null; callers
 * must check each one before use.
 */
@Parcelize
@StabilityInferred(parameters = 0)
data class WindowActuatorHubCapabilitiesResponse(
    @SerializedName("deviceVersion") val deviceVersion: String?,
    @SerializedName("modelID") val modelID: String?,
    @SerializedName("wifiFrequencies") val wifiFrequencies: List<String>?,
    @SerializedName("numberOfDevicesSupported") val numberOfDevicesSupported:
        WindowActuatorHubCapabilitiesDeviceSupportedResponse?,
    @SerializedName("standAlone") val standAlone: Boolean?,
    @SerializedName("chipSets") val chipSets: ChipSetsCapabilitiesResponse?,
    @SerializedName("uxCapabilities") val uxCapabilities:
        WindowActuatorHubCapabilitiesUxCapabilitiesResponse?
) : CapabilitiesResponse()
