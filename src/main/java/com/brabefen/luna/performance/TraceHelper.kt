/*
 * Contract for one named trace: start, increment named counters, stop.
 */
package com.brabefen.luna.performance

interface TraceHelper {
    fun incrementMetric(name: String, value: Long)
    fun start()
    fun stop()
}
