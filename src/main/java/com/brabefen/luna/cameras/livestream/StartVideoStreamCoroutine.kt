package com.brabefen.luna.cameras.livestream

import com.brabefen.luna.model.doorbell.Doorbell

/**
 * Coroutine that ends any other stream and then starts the video stream
 */
internal class StartVideoStreamCoroutine(
    private val activity: IncomingVideoCallActivity,
    private val doorbell: Doorbell
) {
    suspend operator fun invoke() {
        // The other stream is ended first. If endOtherStream throws, the video stream is never
        // started.
        activity.viewModel.endOtherStream(doorbell, activity)
        activity.viewModel.startVideoStream(doorbell)
    }
}
