/*
 * Stops the doorbell's stream recording through the view model, hides the dialog through
 * storeFlagAlt, then runs and clears the pending callback.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState

import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel
import com.brabefen.luna.model.doorbell.Doorbell

internal class StopRecordingAction(
    private val viewModel: CameraLiveStreamViewModel,
    private val doorbell: Doorbell,
    private val dialogVisible: MutableState<Boolean>,
    private val callbackState: MutableState<(() -> Unit)?>
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleStreamRecording(doorbell, false)
        storeFlagAlt(dialogVisible, false)
        // The callback is read before writeCallback receives null; when the holder is empty,
        // nothing is invoked.
        readCallback(callbackState)?.invoke()
        writeCallback(callbackState, null)
    }
}
