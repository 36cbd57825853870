package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.Composable

import com.brabefen.luna.cameras.videoplayback.CameraDeleteVideoState
import com.brabefen.luna.cameras.videoplayback.CameraVideoEventDataState

// The first parameter of PortraitView keeps its default value.
internal val PortraitViewLambda2: @Composable () -> Unit = {
    PortraitView(
        onChangeOrientation = PortraitViewIntHandler,
        controller = null,
        cameraEventDataState = CameraVideoEventDataState.Error(Exception()),
        videoContainer = PortraitViewLambda1,
        onDownloadVideo = PortraitViewCallbackOne,
        onTakeSnapshot = PortraitViewCallbackTwo,
        onGetHelp = PortraitViewCallbackThree,
        timestamp = 29984L,
        deleteVideoState = CameraDeleteVideoState.Initial,
        onDeleteVideoClip = PortraitViewCallbackFour,
    )
}
