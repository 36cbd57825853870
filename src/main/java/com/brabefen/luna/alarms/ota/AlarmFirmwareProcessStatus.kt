/*
 * Two end states of an alarm firmware process: aborted or completed.
 */
package com.brabefen.luna.alarms.ota

enum class AlarmFirmwareProcessStatus {
    ABORTED, COMPLETED
}
