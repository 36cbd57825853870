package com.quabevan.ble.connection

/**
 * The server's answer to a lock's time zone change, as the lock takes it: the offset now, the
 * offsets after the next two transitions, and the times of those transitions.
 */
data class TimeZoneOffsets(
    val timeZoneOffsetInitial: Byte,
    val timeZoneOffsetTransition1: Byte,
    val timeZoneOffsetTransition2: Byte,
    val transitionTime1: Long,
    val transitionTime2: Long
)
