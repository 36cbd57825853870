/*
 * Defines the four states a toggle button can take, ordered UNAVAILABLE, DISABLED, ON, OFF.
 */
package com.brabefen.luna.cameras.livestream

enum class ToggleButtonState {
    UNAVAILABLE,
    DISABLED,
    ON, OFF
}
