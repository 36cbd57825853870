/*
 * Shows alarm areas as a two-column grid of cards. Each card shows the area's name, a status label
 * and an icon, and decides what a tap does. The grid passes the same access state and both
 * navigation callbacks to every card. The card uses that access state and the area's alarm flag to
 * choose its colours, its text and its tap action. Without access, every card is greyed out, shows
 * a denied label, has no icon and does nothing when tapped.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.ArmState
import com.brabefen.luna.alarms.model.getIcon
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun AlarmDashboardAreaGrid(
    areas: List<AreaCardData>,
    accessState: AccessState,
    openAreaModal: (String) -> Unit,
    navigateToAlarmTriggered: () -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.padding(bottom = MainTheme.dimens.spacing20),
        contentPadding = PaddingValues(MainTheme.dimens.spacing8)
    ) {
        // Items are keyed by areaId, so every area in the list needs a distinct id. Compose lazy
        // grids reject duplicate keys at runtime.
        itemsIndexed(areas, key = { _, area -> area.areaId }) { _, area ->
            if (area.hasSensors || area.isAreaOne) {
                // An area that has no sensors and is not area one stays in the list but draws
                // nothing.
                AlarmDashboardAreaCard(
                    area,
                    accessState,
                    navigateToAlarmTriggered,
                    openAreaModal,
                )
            }
        }
    }
}

@Composable
fun AlarmDashboardAreaCard(
    area: AreaCardData,
    accessState: AccessState,
    navigateToAlarmTriggered: () -> Unit,
    openAreaModal: (String) -> Unit,
) {
    // Any access state other than NO_ACCESS counts as access, so partial access behaves the same
    // as full access everywhere in this card.
    val hasAccess = accessState != AccessState.NO_ACCESS
    Card (
        modifier = Modifier
            .padding(MainTheme.dimens.spacing8)
            .clip(RoundedCornerShape(5.dp))
            .clickable {
                // Without access the card still takes the click, but neither callback runs.
                if (hasAccess) {
                    // The alarm case comes first. A tapped area that is in alarm goes to the
                    // triggered screen and never opens its modal.
                    if (area.inAlarm) {
                        navigateToAlarmTriggered.invoke()
                    } else {
                        openAreaModal.invoke(area.areaId)
                    }
                }
            },
        border = if (hasAccess && area.inAlarm) BorderStroke(2.dp, MainTheme.colors.contentNegative) else null,
    ) {
        // The negative background, like the red border above, needs both access and an active
        // alarm. A card without access never shows alarm styling.
        Column(
            modifier = Modifier.background(color = if (hasAccess && area.inAlarm) MainTheme.colors.backgroundLightNegative else MainTheme.colors.backgroundPrimary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Area name
            PelneTroLabelMediumText(
                text = area.name,
                modifier = Modifier.padding(MainTheme.dimens.spacing12),
                color = if (hasAccess) MainTheme.colors.contentPrimary else MainTheme.colors.contentTertiary,
            )
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(MainTheme.dimens.spacing12),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label is chosen in this order: denied, then alarming, then arm state. For
                // example, with access, an area in alarm whose state is ARM_STATE_UNSET shows the
                // alarming label, not the disarmed label. UNINITIALISED gives an empty label.
                val nameText = if (hasAccess) {
                    if (area.inAlarm) stringResource(R.string.alarming_label) else when (area.state) {
                        ArmState.ARM_STATE_UNSET -> stringResource(R.string.disarmed_label)
                        ArmState.ARM_STATE_PART_ARM -> stringResource(R.string.home_label)
                        ArmState.ARM_STATE_ARMED -> stringResource(R.string.away_label)
                        ArmState.UNINITIALISED -> ""
                    }
                } else {
                    stringResource(R.string.doorbell_access_denied)
                }
                PelneTroLabelSmallText(
                    text = nameText,
                    color = if (hasAccess) MainTheme.colors.contentSecondary else MainTheme.colors.contentTertiary,
                )
                // Without access no icon is drawn, so the row holds only the denied label.
                if (hasAccess) {
                    // An area in alarm shows the warning triangle in the negative colour in place
                    // of its arm-state icon.
                    val icon = if (area.inAlarm) Icons.EXCLAMATION_TRIANGLE else getIcon(area.state)
                    PelneTroIcon(
                        modifier = Modifier.size(MainTheme.dimens.spacing40),
                        icon = icon,
                        tint = if (area.inAlarm) MainTheme.colors.contentNegative else MainTheme.colors.contentPrimary,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun AlarmDashboardAreaCardPreview() {
    // Both callbacks are no-ops, so tapping the preview card does nothing.
    AlarmDashboardAreaCard(
        AreaCardData("123", "Area 1", false, null, ArmState.ARM_STATE_UNSET, true, true),
        AccessState.FULL_ACCESS,
        {},
        { _ -> },
    )
}

@Preview
@Composable
fun AlarmDashboardAreaGridPreview() {
    // The sample areas cover each arm state shown on the cards. Two of them share the name "Area
    // 3" but have different ids, so the grid keys stay unique.
    val area1 = AreaCardData("123", "Area 1", false, null, ArmState.ARM_STATE_UNSET, true, true)
    val area2 = AreaCardData("456", "Area 2", false, null, ArmState.ARM_STATE_ARMED, true, true)
    val area3 = AreaCardData("789", "Area 3", true, null, ArmState.ARM_STATE_UNSET, true, true)
    val area4 = AreaCardData("101112", "Area 3", false, null, ArmState.ARM_STATE_PART_ARM, true, true)
    // Full access is passed, so every sample card shows its status label and icon rather than the
    // denied state.
    AlarmDashboardAreaGrid(listOf(area1, area2, area3, area4), AccessState.FULL_ACCESS, { _ -> }, {})
}
