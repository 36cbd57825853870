/*
 * Pairs a chip with its current firmware version string for display.
 */
package com.brabefen.luna.ui.ota.modal

import com.brabefen.luna.model.lock.firmware.Chip

data class ChipInfo(
    val chip: Chip,
    val currentVersion: String
)
