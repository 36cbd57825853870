/*
 * Asks the view model to show the add-sensors dialog for an area, passing the arm state along.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.model.ArmState

class ShowAddSensorsDialogCallback(private val viewModel: AlarmDashboardViewModel) : (String, ArmState) -> Unit {
    override fun invoke(areaId: String, armState: ArmState) {
        viewModel.showAddSensorsDialog(areaId, armState)
    }
}
