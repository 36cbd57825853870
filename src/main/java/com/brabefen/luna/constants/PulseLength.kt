/*
 * Minimum, maximum and default IO pulse length, each stored as an Int.
 */
package com.brabefen.luna.constants

enum class PulseLength(val length: Int) {
    IO_PULSE_MIN(10),
    IO_PULSE_MAX(59999),
    IO_PULSE_DEFAULT(500)
}
