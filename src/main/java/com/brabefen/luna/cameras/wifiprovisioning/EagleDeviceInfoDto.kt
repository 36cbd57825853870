/*
 * Holds the device information a camera returns as JSON during Wi-Fi provisioning. Gson maps its
 * mixed camelCase and snake_case keys onto Kotlin properties.
 */
package com.brabefen.luna.cameras.wifiprovisioning

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Every field except serialNumber is declared nullable, so callers must handle each value being
 * absent.
 */
@StabilityInferred(parameters = 1)
data class EagleDeviceInfoDto(
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("firmwareVersion")
    val firmwareVersion: String?,
    @SerializedName("battery_voltage")
    val batteryVoltage: Float?,
    @SerializedName("battery_soc")
    val batterySoc: Int?,
    @SerializedName("onboarding_ready")
    val onboardingReady: Boolean?,
    @SerializedName("onboarding_status")
    val onboardingStatus: String?,
    @SerializedName("wifi_scan")
    val wifiScan: Boolean?,
    @SerializedName("onBoardingVersion")
    val onBoardingVersion: Int?,
    @SerializedName("onboard_signalling")
    val onboardingSignalling: Boolean?,
)
