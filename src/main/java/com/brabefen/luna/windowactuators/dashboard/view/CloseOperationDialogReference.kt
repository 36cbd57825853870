/*
 * Wraps the modal's close callback as a no-argument function that passes its view model, fragment
 * and modal visibility state to the fragment's closeOperationDialog.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel

internal class CloseOperationDialogReference(
    private val viewModel: WindowActuatorDashboardViewModel,
    private val fragment: WindowActuatorFragment,
    private val modalVisibleState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        WindowActuatorFragment.closeOperationDialog(
            viewModel = viewModel,
            fragment = fragment,
            modalVisibleState
        )
    }
}
