package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.Composable

import com.brabefen.luna.cameras.videoplayback.CameraDeleteVideoState

// The first parameter of LandscapeView keeps its default value.
internal val LandscapeViewLambda2: @Composable () -> Unit = {
    LandscapeView(
        seekTo = LandscapeViewIntHandler,
        onPlaybackTick = null,
        onVideoEnded = LandscapeViewLambda1,
        onPlayPauseToggle = LandscapeViewCallbackOne,
        onCloseVideo = LandscapeViewCallbackTwo,
        onDeleteVideo = LandscapeViewCallbackThree,
        onVideoDeleted = CameraDeleteVideoState.Progress,
        videoPlaybackPaused = true
    )
}
