/*
 * Shows a right-aligned row of two tappable icons at the top of the alarm dashboard, one opening
 * settings and one toggling a sheet, through callbacks the caller supplies. The row appears only
 * in the normal dashboard state with full access; otherwise nothing is drawn. A preview supplies a
 * matching view state.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.alarms.model.ArmState
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun AlarmDashboardTopIcons(viewState: AlarmDashboardViewState, openSettings: () -> Unit, toggleSheet: () -> Unit) {
    // Both checks must pass; any other dashboard state or access level emits nothing, so the row
    // takes no space at all.
    if (viewState.dashboardState == DashboardState.EverythingIsFine && viewState.accessState == AccessState.FULL_ACCESS) {
        // Background comes before padding in the chain, so the top padding strip is tinted too;
        // Arrangement.End pushes both icons to the right edge.
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .background(MainTheme.colors.backgroundDisabled)
                .padding(top = MainTheme.dimens.spacing8)
                .fillMaxWidth()
        ) {
            // With no padding before clickable, the tap area is exactly the 28 spacing square.
            PelneTroIcon(
                icon = Icons.COG,
                tint = MainTheme.colors.contentSecondary,
                modifier = Modifier
                    .size(MainTheme.dimens.spacing28)
                    .clickable(onClick = {
                        openSettings()
                    })
            )
            // Padding precedes size and clickable, so the 16 spacing on each side lies outside the
            // tap area, spacing this icon from the cog and from the row's end.
            PelneTroIcon(
                icon = Icons.THREE_DOTS_SLASH,
                tint = MainTheme.colors.contentSecondary,
                modifier = Modifier
                    .padding(horizontal = MainTheme.dimens.spacing16)
                    .size(MainTheme.dimens.spacing28)
                    .clickable(onClick = {
                        toggleSheet()
                    })
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
fun AlarmDashboardTopIconsPreview() {
    // This composable reads only dashboardState and accessState, so these area cards do not change
    // what the preview draws.
    val card = AreaCardData("123", "Area 1", false, null, ArmState.ARM_STATE_UNSET, true)
    val card2 = AreaCardData("456", "Area 2", false, null, ArmState.ARM_STATE_UNSET, true)
    val areaCards = listOf(card, card2)

    // EverythingIsFine with FULL_ACCESS is the one combination that makes the row render; the
    // callbacks do nothing.
    AlarmDashboardTopIcons(
        viewState = AlarmDashboardViewState(
            dashboardState = DashboardState.EverythingIsFine,
            areaModalState = AreaModalState.HIDDEN,
            systemIconSetState = IconSetState.NEUTRAL,
            areaIconSetState = IconSetState.NEUTRAL,
            armingProgress = 0.0f,
            dialogState = AlarmDashboardDialogState.NONE,
            accessState = AccessState.FULL_ACCESS,
            areaCardViewState = areaCards,
            hasSensorsSetup = true
        ),
        openSettings = {},
        toggleSheet = {}
    )
}
