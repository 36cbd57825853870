/*
 * Builds one auto-unlock metrics record from a model and an event type and hands it to
 * WorkRequestSubmitter for delivery.
 */
package com.brabefen.luna.autounlock.kibana

import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import kotlin.jvm.JvmStatic

object AutoUnlockKibanaMetrics {
    @JvmStatic
    fun autoUnlockMetrics(autoUnlockEventType: AutoUnlockEventType, autoUnlockModel: AutoUnlockModel) {
        val autoUnlockMetricsImpl: AutoUnlockMetricsV2 = AutoUnlockMetricsV2(MobileMetrics(), autoUnlockModel)
        val metrics = autoUnlockMetricsImpl.json()
        // The event name is added after the base fields, replacing any event key already present.
        metrics.addProperty("event", autoUnlockEventType.eventType)

        WorkRequestSubmitter.submit(metrics)
    }
}
