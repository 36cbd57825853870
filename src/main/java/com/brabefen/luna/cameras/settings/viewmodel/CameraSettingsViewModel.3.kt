package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.model.doorbell.settings.EagleSettings

// Helper to map camera level into integer
fun EagleSettings.Level.levelToRank(): Int = when (this) {
    // Ranks run from 0 (VERY_LOW) to 4 (VERY_HIGH), so a higher level ranks greater.
    EagleSettings.Level.VERY_HIGH -> 4
    EagleSettings.Level.HIGH -> 3
    EagleSettings.Level.MEDIUM -> 2
    EagleSettings.Level.LOW -> 1
    EagleSettings.Level.VERY_LOW -> 0
}
