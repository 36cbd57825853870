/*
 * Lays out a row of three arming buttons for one area: disarm, away and home. Each button shows
 * the matching state from IconSetState, or DISABLED when enabled is false. Each tap calls the
 * caller's callbacks with areaToArm attached. Away and home pass their own ArmState to both
 * callbacks, so the caller can tell which mode was chosen.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.alarms.model.ArmState

@Composable
fun AlarmDashboardArmingIcons(
    iconSetState: IconSetState,
    enabled: Boolean,
    areaToArm: String,
    armAlarm: (String, ArmState) -> Unit,
    disarmAlarm: (String) -> Unit,
    showAddSensorsDialog: (String, ArmState) -> Unit,
    iconSize: Float,
    fillFraction: Float
) {
    // fillFraction sets the row's share of the parent width, for example 1f for full width.
    // SpaceBetween pushes the first and last buttons to the edges.
    Row(
        modifier = Modifier.fillMaxWidth(fillFraction),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // hasSensors is true and countdownProgress is 0f on all three buttons. Disarm's
        // add-sensors callback does nothing.
        ArmingButton(
            iconType = IconType.DISARM,
            iconState = if (enabled) iconSetState.disarm else ArmIconState.DISABLED,
            hasSensors = true,
            updateArmState = { disarmAlarm(areaToArm) },
            showAddSensorsDialog = {},
            countdownProgress = 0f
        )
        // Away requests ARM_STATE_ARMED.
        ArmingButton(
            iconType = IconType.AWAY,
            iconState = if (enabled) iconSetState.away else ArmIconState.DISABLED,
            hasSensors = true,
            updateArmState = { armAlarm(areaToArm, ArmState.ARM_STATE_ARMED) },
            showAddSensorsDialog = {
                showAddSensorsDialog(
                    areaToArm,
                    ArmState.ARM_STATE_ARMED
                )
            },
            countdownProgress = 0f
        )
        // Home requests ARM_STATE_PART_ARM.
        ArmingButton(
            iconType = IconType.HOME,
            iconState = if (enabled) iconSetState.home else ArmIconState.DISABLED,
            hasSensors = true,
            updateArmState = { armAlarm(areaToArm, ArmState.ARM_STATE_PART_ARM) },
            showAddSensorsDialog = {
                showAddSensorsDialog(
                    areaToArm,
                    ArmState.ARM_STATE_PART_ARM
                )
            },
            countdownProgress = 0f
        )
    }
}

/**
 * Renders the row with NEUTRAL icons, a sample area and no-op callbacks.
 */
@Composable
@Preview(showBackground = true)
fun AlarmDashboardArmingIconsPreview() {
    AlarmDashboardArmingIcons(
        iconSetState = IconSetState.NEUTRAL,
        enabled = true,
        areaToArm = "123",
        armAlarm = { _, _ -> },
        disarmAlarm = { _ -> },
        showAddSensorsDialog = { _, _ -> },
        iconSize = 0f,
        fillFraction = 1f
    )
}
