/*
 * Holds the device test screen's values in one immutable data class, and its defaults describe an
 * idle test at mid siren volume with no dialog.
 */
package com.brabefen.luna.alarms.device_test

import com.brabefen.luna.alarms.model.AlarmDeviceVolume

data class AlarmDeviceTestState(
    val testResult: AlarmDeviceTestResult = AlarmDeviceTestResult.IDLE,
    val sirenVolume: AlarmDeviceVolume = AlarmDeviceVolume.MID,
    val firmwareAvailable: Boolean = false,
    val dialogState: AlarmDeviceTestDialogState = AlarmDeviceTestDialogState.NONE
)
