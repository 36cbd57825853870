/*
 * Lists the dialog, tooltip and snackbar states the alarm dashboard can show, with NONE meaning
 * none.
 */
package com.brabefen.luna.alarms.armDisarm

enum class AlarmDashboardDialogState {
    NONE,
    DISABLING_TEST_MODE,
    SHOW_ADD_SENSORS_DIALOG,
    SHOW_DISARM_ALARM_DIALOG,
    SHOW_AREA_TOOL_TIP,
    SHOW_FAILED_TO_ARM_SNACK,
}
