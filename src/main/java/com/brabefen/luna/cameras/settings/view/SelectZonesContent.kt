package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.brabefen.luna.model.doorbell.settings.EagleSettings

@Composable
fun SelectZonesContent() {
    // Privacy is the type passed as instructionKey below.
    val type = ZoneType.Privacy
    val snackbarHostState = SnackbarHostState()

    // Fixed sample zone data with no-op callbacks: edits, submit, scramble and refresh change
    // nothing.
    ZonesContent(
        header = "",
        description = null,
        cameraZone = EagleSettings.CameraZone(
            privacyZones = listOf(2, 2),
            privacyRects = listOf(1, 1, 1, 1)
        ),
        onBackAction = ZonesBackAction,
        onSubmitAction = ZonesSubmitAction,
        snackbarHostState = snackbarHostState,
        instructionKey = type,
        showScramble = true,
        scrambleAction = ZonesScrambleAction,
        zonesChangeAction = ZonesChangeCallback,
        imageRefreshAction = ZonesImageRefreshAction,
    )

}
