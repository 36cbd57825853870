/*
 * Distinguishes a start position from an end position as a two-value enum.
 */
package com.brabefen.luna.alarms.devices

enum class Anchor {
    Start,
    End
}
