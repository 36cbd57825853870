/*
 * Captures a doorbell and returns a callback that asks the view model to toggle stream recording
 * for that doorbell on each invoke.
 */
package com.brabefen.luna.cameras.livestream.view

import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel
import com.brabefen.luna.model.doorbell.Doorbell

internal fun toggleRecordingAction(
    viewModel: CameraLiveStreamViewModel,
    doorbell: Doorbell
): () -> Unit =
    { viewModel.toggleStreamRecording(doorbell) }
