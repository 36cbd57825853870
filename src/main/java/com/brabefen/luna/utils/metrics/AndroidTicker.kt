/*
 * Backs Guava's Ticker with SystemClock.elapsedRealtimeNanos, which keeps counting through deep
 * sleep.
 */
package com.brabefen.luna.utils.metrics

import android.os.SystemClock
import com.google.common.base.Ticker

object AndroidTicker : Ticker() {
    override fun read(): Long {
        return SystemClock.elapsedRealtimeNanos()
    }
}
