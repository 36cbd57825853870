/*
 * Builds the base JSON for device-setup analytics events by taking the MobileMetrics JSON and
 * adding serialNumber and universalDeviceId, each only when non-null.
 */
package com.brabefen.luna.analytics.setupLockFlowMetrics

import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.framework.BaseMetrics
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.google.gson.JsonObject

class DeviceSetupFlowBaseMetrics(
    val mobileMetrics: MobileMetrics,
    val capablitiesInput: CapabilitiesInput
) : BaseMetrics {

    override fun json(): JsonObject {
        // Fields are added straight onto this object, which is then returned, so callers keep
        // extending the same JSON.
        val overridedMetrics = mobileMetrics.json()

        capablitiesInput.serialNumber?.let {
            overridedMetrics.addProperty("serialNumber", it)
        }

        capablitiesInput.universalDeviceID?.let {
            overridedMetrics.addProperty("universalDeviceId", it)
        }

        return overridedMetrics
    }
}
