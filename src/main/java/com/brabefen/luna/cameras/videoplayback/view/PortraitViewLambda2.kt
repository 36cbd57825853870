package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.Composable

import com.brabefen.luna.cameras.videoplayback.CameraDeleteVideoState
import com.brabefen.luna.cameras.videoplayback.CameraVideoEventDataState

// The first parameter of PortraitView keeps its default value.
internal val PortraitViewLambda2: @Composable () -> Unit = {
    PortraitView(
        seekTo = PortraitViewIntHandler,
        selectedVideoEvent = null,
        videoEventsState = CameraVideoEventDataState.Error(Exception()),
        onVideoEnded = PortraitViewLambda1,
        onClickVideoEvent = PortraitViewCallbackOne,
        onPlaybackTick = PortraitViewCallbackTwo,
        onPlayPauseToggle = PortraitViewCallbackThree,
        videoTimeMS = 29984L,
        onVideoDeleted = CameraDeleteVideoState.Initial,
        onVideoDeleteError = PortraitViewCallbackFour,
    )
}
