/*
 * Holds the telemetry an Eagle camera reports: network, Wi-Fi signal, battery and charging state.
 * Nullable fields cover values that may be absent, while the three charging flags are always
 * present. asDto converts the data back into the EagleTelemetryDto shape through a private
 * extension.
 */
package com.brabefen.luna.model.doorbell

import com.brabefen.luna.cameras.settings.dto.EagleTelemetryDto

/**
 * Telemetry reported by an Eagle camera
 */
data class EagleTelemetry(
    val ipAddress: String?,
    val bssId: String?,
    val ssId: String?,
    val wifiFrequency: Int?,
    val dtimPeriod: Int?,
    val beaconInterval: Int?,
    val wifiSignal: Int?,
    val battery: Float?,
    val batteryTemp: Int?,
    val batteryAvgCur: Int?,
    val batterySoc: Int?,
    val batterySoh: Int?,
    val charging: Boolean,
    val chargingFull: Boolean,
    val chargeError: Boolean,
    val doorbellLowBattery: Boolean?,
    val updatedAt: String?,
    val bssidManufacturer: String?,
) {

    /**
     * Returned as Any, so callers see no DTO type and must cast the result to use it.
     */
    fun asDto(): Any = toDto()
}

/**
 * @return [EagleTelemetry] as a [EagleTelemetryDto]
 */
private fun EagleTelemetry.toDto(): EagleTelemetryDto {
    // charging and chargingFull become 1 or 0 for chargeDetected and chargeFull, while chargeError
    // stays a boolean.
    return EagleTelemetryDto(
        ipAddress = ipAddress,
        bssId = bssId,
        ssId = ssId,
        wifiFrequency = wifiFrequency,
        dtimPeriod = dtimPeriod,
        beaconInterval = beaconInterval,
        wifiSignal = wifiSignal,
        battery = battery,
        batteryTemp = batteryTemp,
        batteryAvgCur = batteryAvgCur,
        batterySoc = batterySoc,
        batterySoh = batterySoh,
        chargeDetected = if (charging) 1 else 0,
        chargeFull = if (chargingFull) 1 else 0,
        doorbellLowBattery = doorbellLowBattery,
        updatedAt = updatedAt,
        bssidManufacturer = bssidManufacturer,
        chargeError = chargeError
    )
}
