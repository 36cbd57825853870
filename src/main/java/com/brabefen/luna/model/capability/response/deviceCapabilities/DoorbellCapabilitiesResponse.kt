/*
 * Holds the capability flags and settings reported for a doorbell as one immutable record that
 * extends CapabilitiesResponse. Each constructor property is tied by SerializedName to a JSON key
 * spelled the same way, so renaming a Kotlin property keeps the wire format unless that annotation
 * is changed too. Text and list fields are nullable, so callers must handle absent values, while
 * flags and numbers are non-null Boolean and Int.
 */
package com.brabefen.luna.model.capability.response.deviceCapabilities

import com.brabefen.luna.model.capability.response.CapabilitiesResponse
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the primary constructor, so any property added
 * there is written to and read from the parcel, while properties declared in the class body are
 * not. The defaults for hasDock and videoFormatOptions apply only when Kotlin code calls the
 * constructor without those arguments.
 */
@Parcelize
data class DoorbellCapabilitiesResponse(
    @SerializedName("setupIP")
    val setupIP: String?,
    @SerializedName("hasDock")
    val hasDock: Boolean = false,
    @SerializedName("hasFloodlight")
    val hasFloodlight: Boolean,
    @SerializedName("canDisableWiredChime")
    val canDisableWiredChime: Boolean,
    @SerializedName("supportsPowerModes")
    val supportsPowerModes: Boolean,
    @SerializedName("supportsImageQualityAdjustment")
    val supportsImageQualityAdjustment: Boolean,
    @SerializedName("hasIntegratedBridge")
    val hasIntegratedBridge: Boolean,
    @SerializedName("supportsAugustChime")
    val supportsAugustChime: Boolean,
    @SerializedName("videoAspectRatio")
    val videoAspectRatio: String?,
    @SerializedName("videoFormatOptions")
    val videoFormatOptions: List<VideoFormatOptions>? = listOf(),
    @SerializedName("batteryPoweredOnly")
    val batteryPoweredOnly: Boolean,
    @SerializedName("hasReplaceableFaceplate")
    val hasReplaceableFaceplate: Boolean,
    @SerializedName("motionSensitivityBounds")
    val motionSensitivityBounds: String?,
    @SerializedName("minVoltage")
    val minVoltage: Int,
    @SerializedName("resetPatternType")
    val resetPatternType: Int,
    @SerializedName("installationInstructionsUrl")
    val installationInstructionsUrl: String?,
    @SerializedName("troubleshootingUrl")
    val troubleshootingUrl: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("supportsWAC")
    val supportsWAC: Boolean,
    @SerializedName("aiModule")
    val aiModule: Boolean,
    @SerializedName("hasClientCertificate")
    val hasClientCertificate: Boolean,
    @SerializedName("localStorage")
    val localStorage: Boolean,
    @SerializedName("marsAuthMechanism")
    val marsAuthMechanism: String?,
    @SerializedName("ringButton")
    val ringButton: Boolean,
    @SerializedName("softAPVersion")
    val softAPVersion: Int,
    @SerializedName("tcpKeepAlive")
    val tcpKeepAlive: Boolean,
): CapabilitiesResponse()
