package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/**
 * Effect that sets the flag and clears the schedule list on first launch.
 */
@Composable
internal fun ResetScheduleStateEffect(
    showDeleteDialog: MutableState<Boolean>,
    schedules: MutableState<List<CameraScheduleData>>
) {
    // Runs once on first composition, so recomposition does not reopen the dialog or clear the
    // list again.
    LaunchedEffect(Unit) {
        showDeleteDialog.value = true
        schedules.value = emptyList()
    }
}
