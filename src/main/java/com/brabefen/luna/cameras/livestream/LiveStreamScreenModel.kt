/*
 * Holds one immutable snapshot of what the live-stream screen shows: title, recording progress,
 * sound toggles, snapshot, lock, spotlight, siren and video scaling. Because it is a data class,
 * an update is made by copying it with changed fields, and the companion default gives the first
 * value.
 */
package com.brabefen.luna.cameras.livestream

import android.net.Uri
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.ui.main.doorbell.IVZoomTextureView
import com.pelnetro.design.theme.Icons

/**
 * The last three fields have defaults, so callers may leave them out; the siren then starts
 * unavailable with zero progress.
 */
data class LiveStreamScreenModel(
    val title: String,
    val isRecording: Boolean,
    val recordingSeconds: Int,
    val enableOutgoingSound: Boolean,
    val isTakingSnapshot: Boolean,
    val enableIncomingSound: Boolean,
    val isPortrait: Boolean,
    val lastSnapshotUri: Uri?,
    val currentDisappearingIcon: Icons,
    val hasConnectedLock: Boolean,
    val lock: Lock?,
    val lockStatus: RemoteLockStatus?,
    val isSpotlightOn: Boolean,
    val recordingEnded: Boolean,
    val isTouchZoomDisabled: Boolean,
    val videoScaleType: IVZoomTextureView.ScaleType,
    val connectionInfo: String = "",
    val sirenButtonState: ToggleButtonState = ToggleButtonState.UNAVAILABLE,
    val sirenProgress: Float = 0.toFloat()
) {

    companion object {

        /**
         * The starting state is portrait, with nothing recording or enabled, no lock and no
         * scaling; the scale type is passed by position as the sixteenth argument.
         */
        val default = LiveStreamScreenModel(
            title = "",
            isRecording = false,
            recordingSeconds = 0,
            enableOutgoingSound = false,
            isTakingSnapshot = false,
            enableIncomingSound = false,
            isPortrait = true,
            lastSnapshotUri = null,
            currentDisappearingIcon = Icons.SPEAKER_ENABLED,
            hasConnectedLock = false,
            lock = null,
            lockStatus = null,
            isSpotlightOn = false,
            recordingEnded = false,
            isTouchZoomDisabled = false,
            IVZoomTextureView.ScaleType.NONE
        )
    }
}
