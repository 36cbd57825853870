/*
 * Holds a keypad's reported capabilities, which Gson fills from JSON by the key in each
 * SerializedName annotation.
 */
package com.quabevan.model.data.capabilities

import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable, so a key missing from the JSON yields null rather than a default. Two
 * properties differ from their keys: supportsFirmwareDowngrade reads "supportsFWDowngrade" and
 * attemptsAllowedUntilDisabled reads "keypadDisabledAfterXAttempts", so rename properties freely
 * but leave the annotation strings alone.
 */
data class KeypadCapabilitiesResponse(
    @SerializedName("supportsPinCodes")
    val supportsPinCodes: Boolean?,

    @SerializedName("supportsKeyTags")
    val supportsKeyTags: Boolean?,

    @SerializedName("supportsFingerprintCredential")
    val supportsFingerprintCredential: Boolean?,

    @SerializedName("pinLengthMin")
    val pinLengthMin: Int?,

    @SerializedName("pinLengthMax")
    val pinLengthMax: Int?,

    @SerializedName("usesSlots")
    val usesSlots: Boolean?,

    @SerializedName("isStandAlone")
    val isStandAlone: Boolean?,

    @SerializedName("settingsVersion")
    val settingsVersion: String?,

    @SerializedName("alexaModelName")
    val alexaModelName: String?,

    @SerializedName("supportsDoorbellButtonPush")
    val supportsDoorbellButtonPush: Boolean?,

    @SerializedName("otaVersion")
    val otaVersion: Int?,

    @SerializedName("supportsFWDowngrade")
    val supportsFirmwareDowngrade: Boolean?,

    @SerializedName("keypadDisabledAfterXAttempts")
    val attemptsAllowedUntilDisabled: Int?
)
