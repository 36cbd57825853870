/*
 * Asks the view model to show the disarm alarm dialog when invoked.
 */
package com.brabefen.luna.alarms.armDisarm

class ShowDisarmAlarmDialogCallback(private val viewModel: AlarmDashboardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showDisarmAlarmDialog()
    }
}
