/*
 * Bundles a map from each alarm device to an error string with a list of string pairs for areas.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.model.AlarmDevice

import java.util.HashMap

import kotlin.Pair

data class BypassSensorsEvent(
    val deviceAndError: HashMap<AlarmDevice, String>,
    val areaNamesAndIds: List<Pair<String, String>>
)
