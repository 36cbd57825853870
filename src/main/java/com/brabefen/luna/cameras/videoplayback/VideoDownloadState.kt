/*
 * Models a video download's stages as a closed set: preparing, ready with link details, completed,
 * or failed with its cause.
 */
package com.brabefen.luna.cameras.videoplayback

import android.net.Uri

sealed interface VideoDownloadState {
    data object Preparing: VideoDownloadState

    data class Ready(
        val downloadUrl: String,
        val transactionId: String,
        val size: Long,
    ): VideoDownloadState

    /**
     * fileUri is nullable, so completion may carry no file location.
     */
    data class Completed(
        val fileUri: Uri?
    ): VideoDownloadState

    data class Failure(val cause: Throwable): VideoDownloadState
}
