/*
 * Captures a scope, a visibility flag and the sheet state, so a no-argument call can forward them
 * to WindowActuatorFragment.showBottomSheetIfVisible.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ShowSheetFunctionRef(
    private val scope: CoroutineScope,
    private val isVisible: MutableState<Boolean>,
    private val sheetState: ModalBottomSheetState
) {
    fun invokeShowSheet() {
        // The flag goes over as the MutableState itself, so the helper can read its current value.
        WindowActuatorFragment.showBottomSheetIfVisible(
            scope = scope,
            isVisible = isVisible,
            sheetState = sheetState
        )
    }
}
