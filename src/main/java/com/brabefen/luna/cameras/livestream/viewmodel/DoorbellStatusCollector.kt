/*
 * Turns doorbell status messages into screen-model changes: the status field picks which of
 * recording, siren or spotlight changes, and one update then applies just those changes. Each of
 * the three stays null unless a recognised status and state set it, and null keeps that part of
 * the screen model as it is. Recording start and siren on also start the view model's matching
 * timers.
 */
package com.brabefen.luna.cameras.livestream.viewmodel

import com.brabefen.luna.cameras.livestream.ToggleButtonState
import com.google.gson.JsonObject
import com.pelnetro.design.theme.Icons
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class DoorbellStatusCollector(
    private val model: CameraLiveStreamViewModel
) : FlowCollector<JsonObject> {
    override suspend fun emit(value: JsonObject) {
        val status = value.get("status")?.asString
        CameraLiveStreamViewModel.logger.info("pubnub of status $status")

        var recording: Boolean? = null
        var siren: Boolean? = null
        var spotlight: Boolean? = null
        // An unknown or missing status matches no branch, leaving all three null, so the update
        // below returns the screen model unchanged.
        when (status) {
            "doorbell_spotlight" -> {
                // A state other than on or off, or none, leaves spotlight null, so the spotlight
                // flag is not touched.
                when (value.get("state")?.asString) {
                    "on" -> spotlight = true
                    "off" -> spotlight = false
                }

                CameraLiveStreamViewModel.logger.info("Spotlight feedback: enabled: $spotlight")
            }
            "doorbell_recording_started" -> {
                recording = true
                model.startRecordTimer()
            }
            "doorbell_recording_ended" -> {
                recording = false
            }
            "doorbell_siren" -> {
                when (value.get("state")?.asString) {
                    "on" -> {
                        siren = true
                        model.startSirenTimer()
                    }
                    "off" -> siren = false
                }
                CameraLiveStreamViewModel.logger.info("Siren feedback: enabled: $siren")
            }
        }

        // The copies chain, each starting from the previous result, so a message changing only the
        // siren passes recording and spotlight through unchanged.
        model.screenModelFlow.update { screenModel ->
            val newRecordingModel = if (recording != null) {
                // The counter resets to zero on both start and end; recordingEnded is always the
                // inverse of recording.
                screenModel.copy(
                    isRecording = recording,
                    recordingSeconds = 0,
                    currentDisappearingIcon = if (recording) {
                        Icons.VIDEO_CAMERA
                    } else {
                        Icons.VIDEO_CAMERA_SLASH
                    },
                    recordingEnded = !recording
                )
            } else {
                screenModel
            }

            val newSpotlightModel = if (spotlight != null) {
                newRecordingModel.copy(isSpotlightOn = spotlight)
            } else {
                newRecordingModel
            }

            val newSirenModel = if (siren != null) {
                newSpotlightModel.copy(
                    sirenButtonState = if (siren) ToggleButtonState.ON else ToggleButtonState.OFF,
                    sirenProgress = 0f
                )
            } else {
                newSpotlightModel
            }
            newSirenModel
        }
    }
}
