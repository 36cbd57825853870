/*
 * Outcomes of a device test: idle, in progress, success or failure.
 */
package com.brabefen.luna.alarms.device_test

enum class AlarmDeviceTestResult {
    SUCCESS, FAILURE, PROGRESS, IDLE
}
