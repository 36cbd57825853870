package com.pelnetro.design.composables

/**
 * What a player's time label shows: the whole duration (Total) or the time played (Elapsed).
 */
enum class TimerDisplayMode {
    Total,
    Elapsed
}
