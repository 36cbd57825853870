/*
 * Factory for named TraceHelper instances, implemented by Firebase-backed and logging-only stub
 * classes.
 */
package com.brabefen.luna.performance

interface PerformanceHelper {
    fun newTrace(name: String): TraceHelper
}
