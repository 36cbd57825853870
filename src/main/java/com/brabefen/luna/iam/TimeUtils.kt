package com.brabefen.luna.iam

import java.time.Duration
import java.time.Instant

object TimeUtils {
    /**
     * True when more than 24 hours have passed since [instant], or when there is no time at all.
     */
    fun isMoreThan24HoursSince(instant: Instant?): Boolean =
        instant == null || Duration.between(instant, Instant.now()) > Duration.ofHours(24)
}
