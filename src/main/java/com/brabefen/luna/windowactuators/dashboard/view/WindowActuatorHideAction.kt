/*
 * Callback that only hides the modal bottom sheet. Each invocation launches the suspending hide
 * call in the given scope and returns before the sheet has closed.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public final class WindowActuatorHideAction constructor(scope: CoroutineScope, sheetState: ModalBottomSheetState) : Function0<Unit> {

    private final val scope: CoroutineScope
    private final val sheetState: ModalBottomSheetState

    init {
        this.scope = scope
        this.sheetState = sheetState
    }

    override fun invoke() {
        scope.launch { sheetState.hide() }
    }
}
