/*
 * Captures a video controller, camera snapshot state and dismiss callback so that a composable
 * function object can render VideoContainer with them later.
 */
package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.cameras.videoplayback.CameraSnapshotState
import com.talrabex.videoplayer.LunaVideoController

private class VideoContainerContent(
    private val controller: LunaVideoController,
    private val state: CameraSnapshotState,
    private val onDismiss: () -> Unit,
) : @Composable () -> Unit {
    /**
     * onDismiss is passed on as VideoContainer's handler for a processed camera snapshot event.
     */
    @Composable
    override operator fun invoke() =
        VideoContainer(
            videoController = controller,
            cameraSnapshotState = state,
            onCameraSnapshotEventProcessed = onDismiss,
        )
}
