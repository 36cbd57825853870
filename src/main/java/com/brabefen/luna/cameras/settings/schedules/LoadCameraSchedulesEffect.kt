package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Effect to load camera schedules when the composable is first launched.
 */
@Composable
internal fun LoadCameraSchedulesEffect(
    viewModel: CameraSchedulesViewModel,
    houseId: String
) {
    // Keyed on Unit, so it loads once on entry and a later houseId change does not reload.
    LaunchedEffect(Unit) {
        viewModel.loadCameraSchedules(houseId)
    }
}
