/*
 * Reports a setup exception together with whatever lock and bridge context is available. Each
 * one's own metrics JSON is nested under lock and bridge inside eventData, and the submitted
 * wrapper holds only eventData.
 */
package com.brabefen.luna.analytics.setupMetrics

import com.brabefen.luna.analytics.LockSetupMetrics
import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.analytics.VenusMetrics
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.JsonObject
import kotlin.jvm.JvmStatic

object VenusSetupErrorMetrics {

    @JvmStatic
    fun setupError(bridge: Bridge?, lock: Lock?, throwable: Throwable) {
        val metricsData = JsonObject()
        lock?.let { metricsData.add("lock", LockSetupMetrics(MobileMetrics(), lock).json()) }
        bridge?.let { metricsData.add("bridge", VenusMetrics(bridge).json()) }
        // A throwable without a message is written as JSON null, because Gson's addProperty stores
        // a null string that way.
        metricsData.addProperty("message", throwable.message)
        metricsData.addProperty("stacktrace", throwable.stackTraceToString())
        val metrics = JsonObject()
        metrics.add("eventData", metricsData)
        WorkRequestSubmitter.submit(metrics)
    }
}
