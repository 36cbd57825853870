/*
 * Passes the chosen set of weekdays straight to the schedules view model.
 */
package com.brabefen.luna.cameras.settings.schedules

import java.time.DayOfWeek

internal class DaysAction(private val viewModel: CameraSchedulesViewModel) : (Set<DayOfWeek>) -> Unit {
    override fun invoke(selectedDays: Set<DayOfWeek>) {
        viewModel.setDays(selectedDays)
    }
}
