/*
 * Draws a camera battery icon. BatteryIndicator picks the icon through getBatteryIcon, using the
 * battery level and the charging flag. It tints the icon with the negative colour when the level
 * is Low, otherwise with the inverse-primary colour. NoBattery maps to no icon in both sets, so
 * nothing is drawn for it.
 */
package com.brabefen.luna.cameras.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun BatteryIndicator(
    modifier: Modifier = Modifier,
    batteryLevel: CameraDisplayOptions.BatteryLevel,
    charging: Boolean,
    isSolarPowered: Boolean = false
) {
    val batteryIcon = getBatteryIcon(batteryLevel, charging, isSolarPowered)
    // With a null icon the composable emits nothing and takes no space.
    batteryIcon?.let {
        val color = if (batteryLevel == CameraDisplayOptions.BatteryLevel.Low)
            MainTheme.colors.contentNegative else MainTheme.colors.contentInversePrimary
        PelneTroIcon(
            modifier = modifier,
            icon = it,
            tint = color
        )
    }
}

/**
 * The charging flag alone chooses the icon set. For example, Half while charging gives
 * BATTERY_CHARGING_HALF, and Half while not charging gives BATTERY_HALF.
 */
fun getBatteryIcon(level: CameraDisplayOptions.BatteryLevel, charging: Boolean, isSolarPowered: Boolean): Icons? {
    return when (charging) {
        true -> getChargingBatteryIcon(level)
        false -> getNonChargingBatteryIcon(level)
    }
}

/**
 * Exhaustive over BatteryLevel; a new level needs a branch here and in the non-charging mapping.
 */
private fun getChargingBatteryIcon(batteryLevel: CameraDisplayOptions.BatteryLevel): Icons? {
    return when (batteryLevel) {
        CameraDisplayOptions.BatteryLevel.Low -> Icons.BATTERY_CHARGING_LOW
        CameraDisplayOptions.BatteryLevel.Half -> Icons.BATTERY_CHARGING_HALF
        CameraDisplayOptions.BatteryLevel.Sufficient -> Icons.BATTERY_CHARGING_SUFFICIENT
        CameraDisplayOptions.BatteryLevel.Full -> Icons.BATTERY_CHARGING_FULL
        CameraDisplayOptions.BatteryLevel.NoBattery -> null
    }
}

private fun getNonChargingBatteryIcon(batteryLevel: CameraDisplayOptions.BatteryLevel): Icons? {
    return when (batteryLevel) {
        CameraDisplayOptions.BatteryLevel.Low -> Icons.BATTERY_LOW
        CameraDisplayOptions.BatteryLevel.Half -> Icons.BATTERY_HALF
        CameraDisplayOptions.BatteryLevel.Sufficient -> Icons.BATTERY_SUFFICIENT
        CameraDisplayOptions.BatteryLevel.Full -> Icons.BATTERY_FULL
        CameraDisplayOptions.BatteryLevel.NoBattery -> null
    }
}
