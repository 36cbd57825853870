/*
 * Routes an add request on the window actuator dashboard. With the ONLY_SUPPORT_WINDOW_ACTUATOR
 * empty screen type, it starts the add-devices activity for the fragment's house and system. With
 * any other type, it shows the bottom sheet, launched in the held scope because show() suspends.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.brabefen.luna.windowactuators.dashboard.WindowActuatorAddDevicesActivity
import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenSheetOrAddDevices(
    private val scope: CoroutineScope,
    private val fragment: WindowActuatorFragment,
    private val emptyScreenType: MutableState<WindowActuatorDashboardViewModel.EmptyScreenType>,
    private val sheetState: ModalBottomSheetState
) {
    operator fun invoke() {
        // The state is read on every invoke, so the branch follows its latest value;
        // requireActivity() throws if the fragment is detached.
        if (emptyScreenType.value == WindowActuatorDashboardViewModel.EmptyScreenType.ONLY_SUPPORT_WINDOW_ACTUATOR) {
            // Open the add-devices screen directly instead of the bottom sheet
            fragment.startActivity(
                WindowActuatorAddDevicesActivity.createIntent(
                    fragment.requireActivity(),
                    fragment.houseId,
                    fragment.systemId
                )
            )
        } else scope.launch { sheetState.show() }
    }
}
