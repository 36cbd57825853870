/*
 * Sends the shared start and end times to the view model, then opens the schedule-name route.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.navigation.NavHostController
import java.time.LocalTime
import kotlin.jvm.internal.Ref

internal class SaveTimeAction(
    private val viewModel: CameraSchedulesViewModel,
    private val startTime: Ref.ObjectRef<LocalTime>,
    private val endTime: Ref.ObjectRef<LocalTime>,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // This runs before navigating, so the next screen already sees the chosen times.
        viewModel.setTime(startTime.element, endTime.element)
        navController.navigate("AddScheduleName")
    }
}
