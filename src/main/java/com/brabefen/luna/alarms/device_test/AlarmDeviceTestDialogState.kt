/*
 * Dialog and banner states; the activity sets NO_INTERNET when offline.
 */
package com.brabefen.luna.alarms.device_test

enum class AlarmDeviceTestDialogState {
    NONE, LOADING, WARNING, QUIT, VOLUME_ERROR_BANNER, TEST_ERROR_BANNER, NO_INTERNET
}
