/*
 * Reports lock calibration outcomes in the same shape as the DoorSense calibration event,
 * differing only in the event name. The base JSON comes from LockSetupMetrics for the given lock,
 * and the finished object goes to WorkRequestSubmitter.
 */
package com.brabefen.luna.analytics.setupMetrics

import com.brabefen.luna.analytics.LockSetupMetrics
import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.model.Lock
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.JsonObject

object LockCalibrationMetrics {
    fun lockCalibrationStatus(lock: Lock, calibrationSuccess: Boolean) {
        val metrics = LockSetupMetrics(MobileMetrics(), lock).json()
        metrics.addProperty("event", "LockCalibrationSuccessFailure")
        val eventData = JsonObject()
        eventData.addProperty("success", calibrationSuccess)

        metrics.add("eventData", eventData)
        WorkRequestSubmitter.submit(metrics)
    }
}
