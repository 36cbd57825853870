/*
 * Lists the integration events grouped by the extension predicates in this package.
 * `DOORBELL_MOTION_DETECTED` and `ALARM_DEVICE_TAMPERED` belong to no group.
 */
package com.brabefen.luna.sharedUseCases.integrations

// Supported Events. ADD OTHERS IF NEEDED.
enum class IntegrationEventType {
    ALARM_AREA_STATE_CHANGED,
    ALARM_AREA_TRIGGERED,
    ALARM_PANIC_BUTTON_PRESSED,
    ALARM_SENSOR_ACTIVATED,
    ALARM_SYSTEM_STATE_CHANGED,
    ALARM_SMOKE_SENSOR_TRIGGERED,
    ALARM_DOORBELL_PRESSED,
    DOORBELL_MOTION_DETECTED,
    LOCK_DOORBELL_PRESSED,
    LOCK_UNLOCKED,
    LOCK_TAMPERED,
    ALARM_SYSTEM_TAMPERED,
    ALARM_DEVICE_TAMPERED
}
