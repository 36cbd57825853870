/*
 * Shows the owner a full-screen alarm notice with the same icon and message layout as the guest
 * screen, plus a disarm button. Panic versus fire is derived from the view state rather than
 * passed in. The button's icon state and progress come from the same view state. Pressing it calls
 * disarmAlarm with "ALL_AREAS", so this screen never disarms a single area.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.ArmState
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun AlarmDashboardPanicOrFireAlarmTriggeredForOwner(
    viewState: AlarmDashboardViewState,
    disarmAlarm: (String) -> Unit
) {

    // This is an == comparison against Alarm(PANIC_ALARM). Any other dashboardState falls into the
    // fire branch, including EverythingIsFine as used by the preview.
    val isPanicAlarm = viewState.dashboardState == DashboardState.Alarm(AlarmType.PANIC_ALARM)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Weights 0.6, 0.5 and 0.4 share the free height. That is 40% above the icon, 33% between
        // text and button, and 27% below the button.
        Spacer(modifier = Modifier.weight(0.6f))
        PelneTroIcon(
            modifier = Modifier
                .padding(bottom = MainTheme.dimens.spacing16)
                .size(MainTheme.dimens.spacing80),
            icon = if (isPanicAlarm) Icons.PANIC_BUTTON else Icons.EXCLAMATION_TRIANGLE,
            tint = MainTheme.colors.backgroundNegative
        )

        val headingText = if (isPanicAlarm) {
            stringResource(R.string.alarm_disarm_instructions)
        } else {
            stringResource(R.string.alarm_disarm_instructions_fire_owner)
        }
        // Unlike the guest screen, no padding or textAlign is passed, so wrapping and alignment
        // follow the composable's defaults.
        PelneTroParagraphMediumText(
            text = headingText
        )
        Spacer(modifier = Modifier.weight(0.5f))

        // The button state comes from the disarm slot of the system-wide icon set, not the
        // per-area one.
        val buttonType = IconType.DISARM
        val iconSetState = viewState.systemIconSetState.disarm
        val hasSensorsSetup = viewState.hasSensorsSetup

        // Without sensors the icon is forced to DISABLED whatever the disarm slot says. The press
        // handler always disarms all areas, whatever arguments ArmingButton supplies.
        ArmingButton(
            iconType = buttonType,
            iconState = if (hasSensorsSetup) iconSetState else ArmIconState.DISABLED,
            hasSensors = hasSensorsSetup,
            updateArmState = { disarmAlarm("ALL_AREAS") },
            showAddSensorsDialog = {},
            countdownProgress = viewState.armingProgress
        )

        Spacer(modifier = Modifier.weight(0.4f))
    }
}

/**
 * The preview uses EverythingIsFine, so it renders the fire text and triangle icon. With sensors
 * set up, the button shows the NEUTRAL set's disarm state.
 */
@Preview(showBackground = true)
@Composable
fun AlarmDashboardPanicOrFireAlarmTriggeredForOwnerPreview() {
    AlarmDashboardPanicOrFireAlarmTriggeredForOwner(
        viewState = AlarmDashboardViewState(
            dashboardState = DashboardState.EverythingIsFine,
            areaModalState = AreaModalState.HIDDEN,
            systemIconSetState = IconSetState.NEUTRAL,
            areaIconSetState = IconSetState.NEUTRAL,
            armingProgress = 0f,
            dialogState = AlarmDashboardDialogState.NONE,
            accessState = AccessState.FULL_ACCESS,
            areaCardViewState = listOf(
                AreaCardData(
                    areaId = "123",
                    name = "Area 1",
                    inAlarm = false,
                    reason = null,
                    state = ArmState.ARM_STATE_UNSET,
                    hasSensors = true
                )
            ),
            hasSensorsSetup = true
        ),
        disarmAlarm = { _ -> }
    )
}
