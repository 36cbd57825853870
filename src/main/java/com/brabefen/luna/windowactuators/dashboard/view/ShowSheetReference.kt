/*
 * Holds a coroutine scope, a visibility state and the sheet state, and hands all three to
 * WindowActuatorFragment.showBottomSheetIfVisible when invokeShowSheet is called.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ShowSheetReference(
    private val scope: CoroutineScope,
    private val isVisible: MutableState<Boolean>,
    private val sheetState: ModalBottomSheetState
) {

    fun invokeShowSheet() {
        // Passing the state object rather than its value lets the helper see later changes.
        WindowActuatorFragment.showBottomSheetIfVisible(
            scope = scope,
            isVisible = isVisible,
            sheetState = sheetState
        )
    }
}
