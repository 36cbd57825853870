/*
 * Serializable update outcome for one chip, with the chip stored under the chipName key.
 */
package com.brabefen.luna.ui.ota.modal

import com.brabefen.luna.model.lock.firmware.Chip
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChipStatus(
    @SerialName("chipName")
    val chip: Chip,
    val status: FirmwareUpdateStatus
)
