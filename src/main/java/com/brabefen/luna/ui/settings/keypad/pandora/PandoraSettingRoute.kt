/*
 * Names the Pandora keypad settings routes, four of which cover keypad reset stages.
 */
package com.brabefen.luna.ui.settings.keypad.pandora

enum class PandoraSettingRoute {
    DEVICE_SETTINGS,
    SHORT_TERM_SETTING,
    WAKEUP_DISTANCE,
    SPEAKER_VOLUME,
    KEYPAD_BRIGHTNESS,
    RESET_KEYPAD,
    RESET_KEYPAD_PROGRESS,
    RESET_KEYPAD_SUCCESS,
    RESET_KEYPAD_ENTER_CODE
}
