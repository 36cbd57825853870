/*
 * Launches the hide in a new coroutine in the given scope, so calling it returns without waiting
 * for the hide to finish.
 */
package com.brabefen.luna.ui.videostreaming

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hides the bottom sheet in the given scope.
 */
internal class HideSheetAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            state.hide()
        }
    }
}
