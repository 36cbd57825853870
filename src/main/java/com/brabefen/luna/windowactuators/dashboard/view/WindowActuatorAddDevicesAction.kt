/*
 * Callback that opens the screen for adding several devices, passing the fragment's house and
 * system ids, and then closes the modal bottom sheet.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.material.ModalBottomSheetState
import com.brabefen.luna.windowactuators.dashboard.WindowActuatorAddDevicesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public final class WindowActuatorAddDevicesAction constructor(fragment: WindowActuatorFragment, scope: CoroutineScope, sheetState: ModalBottomSheetState) :
    Function0<Unit> {

    private final val fragment: WindowActuatorFragment
    private final val scope: CoroutineScope
    private final val sheetState: ModalBottomSheetState

    init {
        this.fragment = fragment
        this.scope = scope
        this.sheetState = sheetState
    }

    override fun invoke() {
        // The activity starts synchronously before any hiding begins, so the order is the reverse
        // of the single-device action.
        fragment.startActivity(WindowActuatorAddDevicesActivity.createIntent(fragment.requireActivity(), fragment.houseId, fragment.systemId))
        // hide() suspends, so it is launched in the scope; invoke returns without waiting for the
        // sheet to close.
        scope.launch { sheetState.hide() }
    }
}
