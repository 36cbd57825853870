/*
 * Outcome strings for a BLE scan, sent as eventData's outcome.
 */
package com.brabefen.luna.analytics.setupLockFlowMetrics

enum class KibanaBLEScanEventOutcome(
    val type: String
) {
    NO_LOCK_FOUND("no_lock_found"),
    CONFIGURED_LOCK_FOUND("configured_lock_found")
}
