/*
 * Restarts the live stream when an incoming JSON message names this listener's doorbell and the
 * stream is not already connected.
 */
package com.brabefen.luna.cameras.livestream.viewmodel

import com.brabefen.luna.cameras.livestream.LiveStreamState
import com.brabefen.luna.model.doorbell.Doorbell
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

class DoorbellOnlineListener(
    private val doorbell: Doorbell,
    private val model: CameraLiveStreamViewModel
) : FlowCollector<JsonObject> {
    override suspend fun emit(value: JsonObject) {
        try {
            val id = value.get("doorbellID").asString
            // Both checks must pass: messages for other doorbells are ignored, and a Connected
            // stream is left alone so a repeated message does not restart it.
            if (id == doorbell.id && model.liveStreamState.value !is LiveStreamState.Connected) {
                CameraLiveStreamViewModel.logger.info("Camera is back online, restart stream $value")
                model.restartStream(doorbell)
            }
        } catch (e: Exception) {
            CameraLiveStreamViewModel.logger.error("error getting doorbellID from pubnub message $value")
        }
    }
}
