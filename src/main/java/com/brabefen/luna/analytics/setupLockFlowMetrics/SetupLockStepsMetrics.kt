/*
 * Builds and submits one analytics JSON per lock-setup step, made of base device fields, an
 * "event" string and an "eventData" object holding a single "outcome". The two functions differ
 * only in which outcome enum they accept, and each hands its finished JSON to
 * WorkRequestSubmitter.
 */
package com.brabefen.luna.analytics.setupLockFlowMetrics

import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.JsonObject

object SetupLockStepsMetrics {

    fun setupLockBLEScanStatus(
        lockSetupEventType: LockSetupStepEventType,
        kibanaBLEScanOutcome: KibanaBLEScanEventOutcome,
        capabilitiesInput: CapabilitiesInput
    ) {
        // A new MobileMetrics is built on every call, since this object stores nothing.
        val metrics = DeviceSetupFlowBaseMetrics(MobileMetrics(), capabilitiesInput)
        val json = metrics.json()
        json.addProperty("event", lockSetupEventType.eventType)
        val eventData = JsonObject()
        eventData.addProperty("outcome", kibanaBLEScanOutcome.type)
        json.add("eventData", eventData)
        WorkRequestSubmitter.submit(json)
    }

    fun setupLockStatus(
        lockSetupEventType: LockSetupStepEventType,
        kibanaEventOutcome: KibanaEventOutcome,
        capabilitiesInput: CapabilitiesInput
    ) {
        val metrics = DeviceSetupFlowBaseMetrics(MobileMetrics(), capabilitiesInput)
        val json = metrics.json()
        json.addProperty("event", lockSetupEventType.eventType)
        val eventData = JsonObject()
        // For example, FAILED yields eventData {"outcome":"failure"}.
        eventData.addProperty("outcome", kibanaEventOutcome.type)
        json.add("eventData", eventData)
        WorkRequestSubmitter.submit(json)
    }
}
