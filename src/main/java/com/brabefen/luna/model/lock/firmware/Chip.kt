/*
 * Firmware chip kinds, serializable with kotlinx.serialization and kept by @Keep; displayName is
 * each chip's readable label, e.g. LOCK_PRIMARY gives "BLE".
 */
package com.brabefen.luna.model.lock.firmware

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class Chip(val displayName: String) {
    LOCK_PRIMARY("BLE"),
    LOCK_SECONDARY("Hostlock"),
    DSP("DSP"),
    FDSP("FDSP"),
    MCU("MCU"),
    WIFI("Wi-Fi"),
    UNKNOWN("Unknown")
}
