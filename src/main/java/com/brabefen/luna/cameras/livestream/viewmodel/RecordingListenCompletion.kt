/*
 * Completion handler for a JSON message flow that logs the same message whether it ended normally
 * or with an error.
 */
package com.brabefen.luna.cameras.livestream.viewmodel

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<JsonObject>.recordingListenCompletion(e: Throwable?) {
    CameraLiveStreamViewModel.logger.info("deviceOnlineHelper listen for recording onCompleted")
}
