/*
 * Hands out StubTraceHelper instances that only log, in place of Firebase traces.
 */
package com.brabefen.luna.performance

import javax.inject.Inject

class StubPerformanceHelper @Inject constructor() : PerformanceHelper {
    override fun newTrace(name: String): StubTraceHelper = StubTraceHelper(name)
}
