/*
 * Forwards metric increments and start and stop calls unchanged to one wrapped Firebase Trace, so
 * callers depend only on TraceHelper.
 */
package com.brabefen.luna.performance

import com.google.firebase.perf.metrics.Trace
import javax.inject.Inject

class FirebaseTraceHelper @Inject constructor(
    private val trace: Trace
) : TraceHelper {

    override fun incrementMetric(name: String, value: Long) {
        trace.incrementMetric(name, value)
    }

    override fun start() {
        trace.start()
    }

    override fun stop() {
        trace.stop()
    }
}
