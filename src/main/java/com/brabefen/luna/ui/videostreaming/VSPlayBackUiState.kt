/*
 * Holds the playback screen's display flags; by default the video is VIDEO_NOT_READY and every
 * flag is false.
 */
package com.brabefen.luna.ui.videostreaming

data class VSPlayBackUiState(
    val isLoading: Boolean = false,
    val isPlaying: VSPlayBackState = VSPlayBackState.VIDEO_NOT_READY,
    val isShowPlayIcon: Boolean = false,
    val isShowPauseIcon: Boolean = false,
    val isShowErrorView: Boolean = false,
    val isShowReplay: Boolean = false,
    val isShowOutOfVideo: Boolean = false,
)
