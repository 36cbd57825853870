/*
 * Renders a clickable dashboard card for one security area of an alarm hub: the area name sits at
 * the top and a status row with a label and an icon sits at the bottom. The status is chosen from
 * three flags in priority order: access first, then alarming, then connection, and otherwise the
 * hub's own arm state for the area. A private extension turns arm states into labels, and a
 * preview feeds the card mock hub and area data.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toAlarmHub
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.ArmState
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.model.getIcon
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun StatusDashboardAreaCard(
    modifier: Modifier = Modifier,
    alarm: AlarmHub,
    area: SecurityArea,
    isAlarming: Boolean,
    isConnected: Boolean,
    onCardClicked: () -> Unit,
    isAccessible: Boolean,
    elevation: Dp = 0.dp
) {
    // The click handler is chained after the caller's modifier, so the whole card surface,
    // including any caller padding, triggers onCardClicked.
    DashboardCard(
        modifier = modifier.clickable { onCardClicked() },
    ) {

        // fillMaxSize with SpaceBetween pushes the name to the top edge and the status row to the
        // bottom edge of the card.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroLabelMediumText(
                modifier = Modifier
                    .padding(horizontal = MainTheme.dimens.spacing12)
                    .padding(top = MainTheme.dimens.spacing12, bottom = MainTheme.dimens.spacing4),
                text = area.name,
                color = MainTheme.colors.contentPrimary,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = MainTheme.dimens.spacing12,
                        end = MainTheme.dimens.spacing12,
                        bottom = MainTheme.dimens.spacing12
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (isAccessible) {
                    // Alarming outranks connection for the text. With isAlarming true and
                    // isConnected false, the label reads alarming, but the icon branch below
                    // follows isConnected and shows the offline icon.
                    val areaArmState = when {
                        isAlarming -> stringResource(R.string.alarming_label)
                        // The arm state is mapped by getArmStateText. States other than armed,
                        // part-armed or unset yield an empty label.
                        isConnected -> alarm.getArmStateOfArea(areaId = area.areaId).getArmStateText()
                        else -> stringResource(R.string.offline)
                    }
                    PelneTroLabelSmallText(
                        text = areaArmState,
                        color = if (isConnected) MainTheme.colors.contentSecondary else MainTheme.colors.contentTertiary,
                    )
                    if (isConnected) {
                        // The icon reads the area's state straight from status.areaArmState,
                        // taking the first entry whose areaId matches. If no entry matches,
                        // getIcon receives null.
                        val iconType = when {
                            isAlarming -> Icons.EXCLAMATION_TRIANGLE
                            else -> getIcon(alarm.status.areaArmState.find { it.areaId == area.areaId }?.state)
                        }

                        val color =
                            if (isAlarming) MainTheme.colors.contentNegative else MainTheme.colors.contentPrimary

                        PelneTroIcon(
                            modifier = Modifier.size(MainTheme.dimens.spacing40),
                            icon = iconType,
                            tint = color
                        )
                    } else {
                        // Offline areas get the Wi-Fi slash icon in the tertiary colour, matching
                        // the dimmed label above.
                        PelneTroIcon(
                            modifier = Modifier.size(MainTheme.dimens.spacing40),
                            icon = Icons.WIFI_SLASH,
                            tint = MainTheme.colors.contentTertiary
                        )
                    }
                } else {
                    // Without access, the connection and alarm flags are ignored, and a fixed
                    // access-denied label is shown in the default text colour.
                    PelneTroLabelSmallText(
                        text = stringResource(R.string.doorbell_access_denied),
                    )
                    PelneTroIcon(
                        modifier = Modifier.size(MainTheme.dimens.spacing40),
                        icon = Icons.SECURITY_AREA,
                        tint = MainTheme.colors.contentPrimary
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun StatusDashboardAreaCardPreview() {
    // With isConnected false and isAccessible true, this preview shows the offline label and the
    // Wi-Fi slash icon.
    StatusDashboardAreaCard(
        alarm = MockAlarmDevices.alarmHubDto.toAlarmHub(),
        area = MockAlarmDevices.mockSecurityArea.toSecurityArea(),
        isAlarming = false,
        isConnected = false,
        onCardClicked = {},
        isAccessible = true
    )
}

@Composable
private fun ArmState.getArmStateText() = when (this) {
    ArmState.ARM_STATE_ARMED -> stringResource(R.string.away_label)
    ArmState.ARM_STATE_PART_ARM -> stringResource(R.string.home_label)
    ArmState.ARM_STATE_UNSET -> stringResource(R.string.disarmed_label)
    else -> ""
}
