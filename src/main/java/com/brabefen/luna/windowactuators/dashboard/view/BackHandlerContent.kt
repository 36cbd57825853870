/*
 * Lets a composable catch the system back press and close a modal bottom sheet, using the held
 * coroutine scope to run the suspending hide() outside composition.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BackHandlerContent(
    private val sheetState: ModalBottomSheetState,
    private val scope: CoroutineScope
) {
    // Back press hides the bottom sheet while it is visible
    @Composable
    operator fun invoke() {
        BackHandler(enabled = sheetState.isVisible) {
            scope.launch { sheetState.hide() }
        }
    }
}
