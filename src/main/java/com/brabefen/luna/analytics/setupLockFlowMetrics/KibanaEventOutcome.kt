/*
 * Step outcome; type is the string sent as eventData's outcome.
 */
package com.brabefen.luna.analytics.setupLockFlowMetrics

enum class KibanaEventOutcome(
    val type: String
) {
    SUCCESS("success"),
    FAILED("failure"),
    CANCELLED("cancelled")
}
