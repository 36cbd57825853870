/*
 * Immutable holder of a device's display fields plus its area and device identifiers; equality
 * compares all seven fields.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.commons.model.AAEDeviceType
import com.pelnetro.design.theme.Icons

data class TriggeredAlarmDevice(
    val icon: Icons,
    val name: String,
    val location: String,
    val reason: AlarmReasonText,
    val areaId: String,
    val deviceId: String,
    val deviceType: AAEDeviceType
)
