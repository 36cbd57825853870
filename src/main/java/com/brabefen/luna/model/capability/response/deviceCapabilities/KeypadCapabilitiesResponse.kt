/*
 * Describes what a keypad supports, including credential types, the PIN length range and optional
 * slot bounds, as a Parcelable subclass of CapabilitiesResponse.
 */
package com.brabefen.luna.model.capability.response.deviceCapabilities

import com.brabefen.luna.model.capability.response.CapabilitiesResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class KeypadCapabilitiesResponse(
    val supportsPinCodes: Boolean,
    val supportsKeyTags: Boolean,
    val supportsFingerprintCredential: Boolean,
    val pinLengthMin: Int,
    val pinLengthMax: Int,
    val usesSlots: Boolean,
    val isStandAlone: Boolean,
    val alexaModelName: String?,
    val supportsDoorbellButtonPush: Boolean?,
    val otaVersion: Int?,
    val settingsVersion: String?,
    val xSlotMin: Int?,
    val xSlotMax: Int?,
    val supportsBluetoothMTUExchange: Boolean?
) : CapabilitiesResponse()
