/*
 * Holds a host lock's capability flags and its language, volume and operating-mode options. Every
 * flag is nullable, so callers must handle null apart from false.
 */
package com.quabevan.model.data.capabilities

/**
 * The three option lists are non-null and must be supplied, even if empty.
 */
data class HostLockCapabilitiesResponse(
    val insideLED: Boolean?,
    val wrongCode: Boolean?,
    val shutdownTime: Boolean?,
    val oneTouch: Boolean?,
    val hasModelNumber: Boolean?,
    val hasSerialNumber: Boolean?,
    val integratedKeypad: Boolean?,
    val integratedDoorbolt: Boolean?,
    val entryCodeSlots: Boolean?,
    val languages: List<UnitySettingsResponse.UnityLanguage>,
    val volume: List<UnitySettingsResponse.UnityVolume>,
    val operatingModes: List<UnitySettingsResponse.UnityOperatingMode>,
    val installInstructions: InstallInstructions?,
)
