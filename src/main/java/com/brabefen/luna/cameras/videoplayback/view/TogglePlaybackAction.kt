/*
 * Toggles playback as a no-argument callback: it pauses a playing controller and otherwise asks it
 * to play.
 */
package com.brabefen.luna.cameras.videoplayback.view

import com.talrabex.videoplayer.LunaVideoController

private class TogglePlaybackAction(
    private val controller: LunaVideoController?,
) : () -> Unit {
    override fun invoke() {
        if (controller != null && controller.isPlaying()) {
            controller.pause()
        } else {
            // A null controller makes the whole call a no-op.
            controller?.play()
        }
    }
}
