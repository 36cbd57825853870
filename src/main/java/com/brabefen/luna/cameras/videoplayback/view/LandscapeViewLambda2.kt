package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.Composable

import com.brabefen.luna.cameras.videoplayback.CameraDeleteVideoState

// The first parameter of LandscapeView keeps its default value.
internal val LandscapeViewLambda2: @Composable () -> Unit = {
    LandscapeView(
        onChangeOrientation = LandscapeViewIntHandler,
        controller = null,
        videoContainer = LandscapeViewLambda1,
        onTakeSnapshot = LandscapeViewCallbackOne,
        onDownloadVideo = LandscapeViewCallbackTwo,
        onDeleteVideoClip = LandscapeViewCallbackThree,
        deleteVideoState = CameraDeleteVideoState.Progress,
        isBuffering = true
    )
}
