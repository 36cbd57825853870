package com.brabefen.luna.cameras.livestream

import androidx.compose.runtime.State

/**
 * Coroutine that keeps the video scale type synced.
 */
internal class ZoomScaleCoroutine(
    private val activity: IncomingVideoCallActivity,
    private val state: State<LiveStreamScreenModel>
) {
    suspend operator fun invoke() {
        // Does nothing until SurfaceBinder has set the renderer. The scale is read once per run.
        activity.renderer?.setForcedScale(state.value.videoScaleType)
    }
}
