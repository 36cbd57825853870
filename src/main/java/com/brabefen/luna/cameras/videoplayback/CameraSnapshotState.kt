/*
 * States of taking a camera snapshot: idle, preparing, success with a possibly null Uri, or
 * failure carrying its exception.
 */
package com.brabefen.luna.cameras.videoplayback

import android.net.Uri

interface CameraSnapshotState {
    data class Failure(val cause: Exception) : CameraSnapshotState

    data object Idle : CameraSnapshotState

    data object Preparing : CameraSnapshotState

    data class Success(val uri: Uri?) : CameraSnapshotState
}
