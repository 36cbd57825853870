/*
 * Lists the two route values used for keypad settings navigation.
 */
package com.brabefen.luna.ui.navigation

enum class KeypadSettingRoute {
    DEVICE_SETTINGS,
    DISCONNECT_KEYPAD,
}
