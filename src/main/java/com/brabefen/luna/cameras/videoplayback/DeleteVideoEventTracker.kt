/*
 * Holds one process-wide delete-video state flow, starting at Initial.
 */
package com.brabefen.luna.cameras.videoplayback

import kotlinx.coroutines.flow.MutableStateFlow

object DeleteVideoEventTracker {
    val eventData = MutableStateFlow<CameraDeleteVideoState>(CameraDeleteVideoState.Initial)

}
