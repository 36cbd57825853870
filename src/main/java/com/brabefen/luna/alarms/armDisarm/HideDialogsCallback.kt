/*
 * Hides the dashboard dialogs by delegating to the view model.
 */
package com.brabefen.luna.alarms.armDisarm

class HideDialogsCallback(
    private val viewModel: AlarmDashboardViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.hideDialogs()
    }
}
