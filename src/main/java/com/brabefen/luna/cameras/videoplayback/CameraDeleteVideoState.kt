/*
 * States of a camera video deletion: initial, in progress, succeeded, or failed with an optional
 * error message.
 */
package com.brabefen.luna.cameras.videoplayback

interface CameraDeleteVideoState {
    data class Failure(val error: String?) : CameraDeleteVideoState

    data object Initial : CameraDeleteVideoState

    data object Progress : CameraDeleteVideoState

    data object Success : CameraDeleteVideoState
}
