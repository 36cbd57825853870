/*
 * Builds VenusSetupFailure events for a bridge, with optional signal readings. venusErrorStatus is
 * the error-only form and delegates with both readings left null.
 */
package com.brabefen.luna.analytics.setupMetrics

import com.brabefen.luna.analytics.VenusMetrics
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.JsonObject
import kotlin.jvm.JvmStatic

object VenusErrorMetrics {

    @JvmStatic
    fun venusErrorStatus(bridge: Bridge?, errorCode: String) {
        venusRssiStatus(bridge, errorCode)
    }
    @JvmStatic
    fun venusRssiStatus(
        bridge: Bridge?, errorCode: String, bleRssi : Int? = null,
        wifiRssi: Int? = null
    ) {
        // Without a bridge the event starts from an empty object, so it is still submitted with
        // just the event name and bridgeData.
        val metrics = bridge?.let { VenusMetrics(bridge).json() } ?: JsonObject()
        metrics.addProperty("event", "VenusSetupFailure")
        val bridgeData = JsonObject()
        // Both readings are written only as a pair: a bleRssi of -60 with a null wifiRssi adds
        // neither key.
        wifiRssi?.let {
            bleRssi?.run {
                bridgeData.addProperty("bleRssi", bleRssi)
                bridgeData.addProperty("wifiRssi", wifiRssi)
            }
        }
        bridgeData.addProperty("errorCode", errorCode)
        metrics.add("bridgeData", bridgeData)
        WorkRequestSubmitter.submit(metrics)
    }

}
