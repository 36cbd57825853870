/*
 * Reports progress of the host lock setup flow. For a non-null lock it builds the lock's setup
 * JSON, tags it HostLockSetupFlow, nests the caller's result string and, when the step is known,
 * the step text, then submits it.
 */
package com.brabefen.luna.analytics.setupMetrics

import com.brabefen.luna.analytics.LockSetupMetrics
import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.model.Lock
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.JsonObject

object UnityModuleRegistrationMetrics {
    fun unityModuleRegistrationStatus(
        lock: Lock?,
        registrationResult: String,
        step: UnityLockRegistrationStatus
    ) {
        // A null lock sends nothing at all, because the base JSON needs a lock.
        lock?.let {
            val metrics = LockSetupMetrics(MobileMetrics(), it).json()
            metrics.addProperty("event", "HostLockSetupFlow")
            val eventData = JsonObject()
            eventData.addProperty("result", registrationResult)

            // With UNKNOWN the Step key is left out, so the event carries only result.
            if (step != UnityLockRegistrationStatus.UNKNOWN) {
                eventData.addProperty("Step", step.status)
            }

            metrics.add("eventData", eventData)
            WorkRequestSubmitter.submit(metrics)
        }
    }
}
