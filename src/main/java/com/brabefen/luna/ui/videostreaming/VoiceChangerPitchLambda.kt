/*
 * Applies a selected pitch through the view model, then hides the bottom sheet.
 */
package com.brabefen.luna.ui.videostreaming

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class VoiceChangerPitchLambda(
    private val viewModel: VideoStreamViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : (Int) -> Unit {
    override fun invoke(selectedPitch: Int) {
        viewModel.setVoiceChangerPitch(selectedPitch)
        // Hiding starts only after the pitch is set; hide() suspends, so a coroutine runs it.
        scope.launch {
            state.hide()
        }
    }
}
