/*
 * Callable that hides the given modal bottom sheet without blocking the caller.
 */
package com.brabefen.luna.ui.videostreaming

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideBottomSheetLambda(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // hide() suspends, so a coroutine in the given scope runs it.
        scope.launch {
            state.hide()
        }
    }
}
