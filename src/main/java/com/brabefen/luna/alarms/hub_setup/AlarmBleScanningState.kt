/*
 * Models BLE hub scan progress; only Success carries data, the found device's serial and id.
 */
package com.brabefen.luna.alarms.hub_setup

sealed interface AlarmBleScanningState {
    data object Idle : AlarmBleScanningState

    data object Scanning : AlarmBleScanningState

    data object Error : AlarmBleScanningState

    data class Success(
        val serial: String,
        val id: String
    ) : AlarmBleScanningState
}
