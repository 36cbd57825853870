package com.brabefen.luna.cameras.settings.schedules

import androidx.navigation.NavHostController

/**
 * Action when adding a new schedule.
 */
internal fun AddScheduleAction(
    viewModel: CameraSchedulesViewModel,
    navController: NavHostController
): () -> Unit = {
    viewModel.clearEdit()
    viewModel.addNewPendingSchedule()
    navController.navigate("AddScheduleTypeCamera")
}
