/*
 * Models the playback screen's video state: loading, waiting for upload, a failure with its cause,
 * or a ready URL with expiry, optional token and buffering flag.
 */
package com.brabefen.luna.cameras.videoplayback

import org.joda.time.DateTime

sealed interface CameraVideoEventDataState {
    data object Loading: CameraVideoEventDataState
    data object WaitingForUpload: CameraVideoEventDataState

    data class Error(val cause: Throwable): CameraVideoEventDataState

    data class VideoEventData(
        val url: String,
        val videoExpiration: DateTime,
        val contentToken: String?,
        val buffering: Boolean = false,
    ): CameraVideoEventDataState
}
