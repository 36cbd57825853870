/*
 * Holds the arguments of BypassSensorsScreen as one value, so a preview parameter provider can
 * supply sample screens.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.model.AlarmDevice

internal data class BypassSensorsScreenPreview(
    val onBypassSensors: () -> Unit,
    val onCancelArming: () -> Unit,
    val devicesWithoutArea: Map<AlarmDevice, String>,
    val devicesWithArea: Map<AlarmDevice, String>,
    val areas: List<Pair<String, String>>,
    val totalNumberOfAreas: Int = 1
)
