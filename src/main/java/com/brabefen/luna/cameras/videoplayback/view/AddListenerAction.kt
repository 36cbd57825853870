/*
 * Invoking registers a PlayerListener on the controller, which forwards player callbacks to the
 * view model.
 */
package com.brabefen.luna.cameras.videoplayback.view

import com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackViewModel
import com.talrabex.videoplayer.LunaVideoController

class AddListenerAction(
    private val controller: LunaVideoController,
    private val viewModel: CameraVideoPlaybackViewModel
) {

    operator fun invoke() {
        // Each call creates a separate listener instance.
        controller.addListener(PlayerListener(viewModel))
    }
}
