/*
 * Builds a callback that reads the current screen model when it is clicked and requests the
 * opposite incoming-sound setting. For example, if the setting is true, it requests false.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.State

import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel

internal fun toggleIncomingSoundAction(
    viewModel: CameraLiveStreamViewModel,
    screenModelState: State<LiveStreamScreenModel>
): () -> Unit =
    { viewModel.toggleIncomingSound(readScreenModel(screenModelState).enableIncomingSound.not()) }
