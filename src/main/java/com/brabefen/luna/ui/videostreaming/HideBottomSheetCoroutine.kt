package com.brabefen.luna.ui.videostreaming

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that hides the given bottom sheet.
 */
internal class HideBottomSheetCoroutine(
    private val state: ModalBottomSheetState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the sheet is hidden, so it must run inside a coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        state.hide()
    }
}
