/*
 * Holds one area's card data; all fields except areaId and name can be changed in place.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.model.ArmState

data class AreaCardData(
    val areaId: String,
    val name: String,
    var inAlarm: Boolean,
    var reason: String?,
    var state: ArmState,
    var hasSensors: Boolean,
    var isAreaOne: Boolean = false
)
