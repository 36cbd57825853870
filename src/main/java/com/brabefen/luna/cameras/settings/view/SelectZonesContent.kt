/*
 * Renders the zone-selection Content for a privacy zone with an empty image url, no content token,
 * and the tooltip shown. All callbacks are empty function objects, so saving, going back,
 * dismissing the tooltip, refreshing, and changing zones have no effect.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.brabefen.luna.model.doorbell.settings.EagleSettings

@Composable
fun SelectZonesContent() {
    val type = ZoneType.Privacy
    val snackbarHostState = SnackbarHostState()

    // The four zone entries match the 2 × 2 product of the resolution values, so each cell in the
    // grid has one entry, and every entry is 1.
    Content(
        url = "",
        contentToken = null,
        detectionZones = EagleSettings.CameraZone(
            resolution = listOf(2, 2),
            zones = listOf(1, 1, 1, 1)
        ),
        onNavigateBack = ZonesBackAction,
        onSaveClick = ZonesSubmitAction,
        snackbarHostState = snackbarHostState,
        type = type,
        showTooltip = true,
        onTooltipDismiss = ZonesScrambleAction,
        onZonesChanged = ZonesChangeCallback,
        onRefresh = ZonesImageRefreshAction,
    )

}
