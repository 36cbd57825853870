/*
 * Composable back-press handling for the bottom sheet, built from a sheet state and a coroutine
 * scope that are stored once and reused on every composition.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public final class WindowActuatorBackHandlerContent constructor(sheetState: ModalBottomSheetState, scope: CoroutineScope) {

    private final val scope: CoroutineScope
    private final val sheetState: ModalBottomSheetState

    init {
        this.sheetState = sheetState
        this.scope = scope
    }

    // While the sheet is visible, the back press hides it.
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    operator fun invoke() {
        // Reading isVisible inside a composable ties this call to the sheet's state, so the first
        // argument follows it on recomposition. hide() suspends, so the callback launches it in
        // the scope.
        BackHandler(sheetState.isVisible, { scope.launch { sheetState.hide() } })
    }
}
