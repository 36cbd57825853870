/*
 * Builds a localized arm or disarm failure message and shows it once as a short snackbar on the
 * given host state.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.brabefen.luna.alarms.model.ArmState
import com.brabefen.luna.alarms.model.SecurityArea

@Composable
internal fun AlarmDashboardErrorSnackbar(
    snackBarHostState: SnackbarHostState,
    areas: List<SecurityArea>,
    areaId: String,
    armState: ArmState
){
    // "ALL_AREAS" selects the whole-alarm wording, and an unmatched area id falls back to the
    // generic area label.
    val objectState = if (areaId != "ALL_AREAS") {
        areas.firstOrNull { it.areaId == areaId }?.name ?: stringResource(id = R.string.area).lowercase()
    }
    else
        stringResource(id = R.string.the_alarm).lowercase()

    // Only ARM_STATE_UNSET reads as disarm, and every other state reads as arm.
    val task = if (armState == ArmState.ARM_STATE_UNSET)
        stringResource(id = R.string.disarm_label).lowercase()
    else
        stringResource(id = R.string.arm_label).lowercase()

    val message = stringResource(id = R.string.failed_to_update_alarm_state, task, objectState)

    // Because the key is Unit, the snackbar is shown only once for each time this enters
    // composition, even if the message later changes.
    LaunchedEffect(key1 = Unit, block = {
        snackBarHostState.showSnackbar(message = message, duration = SnackbarDuration.Short)
    })
}

@Preview
@Composable
internal fun AlarmDashboardErrorSnackbarPreview(){
    AlarmDashboardErrorSnackbar(
        snackBarHostState = SnackbarHostState(),
        areas = listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea()),
        areaId = MockAlarmDevices.mockSecurityArea.toSecurityArea().areaId,
        armState = ArmState.ARM_STATE_ARMED
    )
}
