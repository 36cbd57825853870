/*
 * Holds whether a camera firmware update exists and which version is offered.
 */
package com.brabefen.luna.cameras.settings.dto

import androidx.annotation.Keep

@Keep
data class CameraFirmware(
    val updateAvailable: Boolean = false,
    val availableFirmwareVersion: String? = null,
)
