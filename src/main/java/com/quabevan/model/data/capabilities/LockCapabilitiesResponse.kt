/*
 * Describes one lock's capabilities as a data holder that combines feature flags, counts and
 * nested capability types such as battery, calibration and host-lock details. Every property is
 * nullable, so callers must handle a missing value for each capability instead of assuming a
 * default.
 */
package com.quabevan.model.data.capabilities

/**
 * Equality, hashing and copy come from the data class and cover every listed property, nested
 * lists included.
 */
data class LockCapabilitiesResponse(
    val type: Int?,
    val bluetooth: Boolean?,
    val concurrentBLE: Int?,
    val supportsFastBridge: Boolean?,
    val doorSense: Boolean?,
    val zwave: Boolean?,
    val homekit: Boolean?,
    val hasSpeaker: Boolean?,
    val rtc: Boolean?,
    val scheduledSmartAlerts: Boolean?,
    val led: Boolean?,
    val standalone: Boolean?,
    val integratedDeadbolt: Boolean?,
    val hasIntegratedWiFi: Boolean?,
    val hasQRCode: Boolean?,
    val autoLock: List<AutoLockCapabilityResponse>?,
    val chipset: List<ChipsetResponse>?,
    val hardwareProfiles: List<HardwareProfileResponse>?,
    val validAccessories: List<HardwareProfileResponse>?,
    val wifiFrequencies: List<WifiFrequencyResponse>?,
    val batteryType: BatteryResponse?,
    val lockPositionDetection: LockPositionDetectionResponse?,
    val calibrationType: CalibrationResponse?,
    val installInstructions: InstallInstructionsResponse?,
    val hostLock: HostLockCapabilitiesResponse?,
    val supportedProtocols: List<String>?,
    val hostLockRequiresAuthorization: Boolean?
)
