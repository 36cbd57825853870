package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.Injector
import com.brabefen.luna.model.doorbell.Doorbell
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Collects [DeviceOnlineHelper.listenForCameraOtaProgressCompat] events for [doorbell].
 * A timeout job is launched up front and restarted on every received event.
 */
internal suspend fun CoroutineScope.CameraOtaProgressCollector(
    doorbell: Doorbell,
    model: CameraSettingsViewModel
) {
    // Started before collecting, so the timeout can still fire if the stream never emits.
    var timeoutCheckJob: Job = launchTimeout(model)
    Injector.getAppEntryPoint().deviceOnlineHelperFactory().create(doorbell)
        .listenForCameraOtaProgressCompat(doorbell)
        .collect { event ->
            timeoutCheckJob.cancel()
            // Restarting per event means the timeout only measures the gap since the latest event.
            timeoutCheckJob = launchTimeout(model)
            OtaStatusCollector(event, model)
        }
}
