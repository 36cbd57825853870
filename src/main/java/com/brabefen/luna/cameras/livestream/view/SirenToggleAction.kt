/*
 * Toggles the siren based on the screen model. If the siren button is ON, it switches the siren
 * off at once; otherwise it leaves the siren untouched and passes true for the siren dialog flag
 * to assignFlag.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.ToggleButtonState
import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel

internal class SirenToggleAction(
    private val viewModel: CameraLiveStreamViewModel,
    private val screenState: State<LiveStreamScreenModel>,
    private val sirenDialogVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Only ON switches the siren off; every other ToggleButtonState value goes to the else
        // branch.
        if (readScreenModel(screenState).sirenButtonState == ToggleButtonState.ON) {
            viewModel.onSetSirenValue(false)
        } else {
            assignFlag(sirenDialogVisible, true)
        }
    }
}
