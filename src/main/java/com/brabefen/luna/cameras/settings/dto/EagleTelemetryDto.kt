/*
 * Holds doorbell telemetry as parsed from the server's JSON with Gson, then maps it onto the
 * `EagleTelemetry` domain model through an extension function. The raw integer charge flags become
 * booleans during that mapping. The other values are passed through unchanged. If building the
 * model throws, the failure is logged and null is returned instead of an exception.
 */
package com.brabefen.luna.cameras.settings.dto

import com.brabefen.luna.model.doorbell.EagleTelemetry
import com.google.gson.annotations.SerializedName
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Every field except `chargeError` is nullable, so a key missing from the JSON leaves that value
 * null. `chargeError` instead ends up false.
 */
data class EagleTelemetryDto(
    @SerializedName("ip_addr")
    val ipAddress: String?,
    @SerializedName("BSSID")
    val bssId: String?,
    @SerializedName("SSID")
    val ssId: String?,
    @SerializedName("wifi_freq")
    val wifiFrequency: Int?,
    @SerializedName("dtim_period")
    val dtimPeriod: Int?,
    @SerializedName("beacon_interval")
    val beaconInterval: Int?,
    @SerializedName("signal_level")
    val wifiSignal: Int?,
    @SerializedName("battery")
    val battery: Float?,
    @SerializedName("battery_temp")
    val batteryTemp: Int?,
    @SerializedName("battery_avg_cur")
    val batteryAvgCur: Int?,
    @SerializedName("battery_soc")
    val batterySoc: Int?,
    @SerializedName("battery_soh")
    val batterySoh: Int?,
    @SerializedName("chgdet")
    val chargeDetected: Int?,
    @SerializedName("chgfull")
    val chargeFull: Int?,
    @SerializedName("doorbell_low_battery")
    val doorbellLowBattery: Boolean?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("BSSIDManufacturer")
    val bssidManufacturer: String?,
    @SerializedName("charge_error")
    val chargeError: Boolean = false
) {
    /**
     * The sample has no `chgdet`, `chgfull` or `charge_error` keys. Mapping it therefore gives
     * `charging` and `chargingFull` false and `chargeError` false.
     */
    companion object {
        // Sample telemetry payload in the server's JSON format
        val validDummyData: String = """
{
    "ip_addr": "192.168.0.224",
    "BSSID": "A4:91:b1:00:00:01",
    "SSID": "myap01b2",
    "wifi_freq": 2432,
    "dtim_period": 1,
    "beacon_interval": 100,
    "signal_level": -33,
    "battery": 4.099,
    "battery_temp": 24,
    "battery_avg_cur": -6,
    "battery_soc": 69,
    "battery_soh": 100,
    "doorbell_low_battery": false,
    "updated_at": "2022-11-14T08:56:19.207Z",
    "BSSIDManufacturer": "Technico - Technicolor"
    }
        """.trimIndent()
    }
}

private val logger: Logger = LoggerFactory.getLogger(EagleTelemetryDto::class.java)

/**
 * A charge flag counts as set only when it equals exactly 1. A value of 0, 2 or null all map to
 * false.
 */
fun EagleTelemetryDto.toEagleTelemetry(): EagleTelemetry? {
    return try {
        EagleTelemetry(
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
            charging = chargeDetected == 1,
            chargingFull = chargeFull == 1,
            chargeError = chargeError,
            doorbellLowBattery = doorbellLowBattery,
            updatedAt = updatedAt,
            bssidManufacturer = bssidManufacturer
        )
    } catch (e: Exception) {
        // The message embeds the data class `toString`, so every field value of the failed DTO
        // appears in the log alongside the exception.
        logger.warn("""
            |Failed to parse EagleTelemetryDto: $this, which is expected if trying to parse
            |response from /doorbells/mine
            """.trimMargin(), e)
        // Callers must handle a null result rather than catch an exception.
        null
    }
}
