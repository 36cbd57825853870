/*
 * Creates Firebase-backed traces by asking the injected FirebasePerformance for a named trace and
 * wrapping it in FirebaseTraceHelper.
 */
package com.brabefen.luna.performance

import com.google.firebase.perf.FirebasePerformance
import javax.inject.Inject

class FirebasePerformanceHelper @Inject constructor(
    private val firebasePerf: FirebasePerformance
) : PerformanceHelper {
    override fun newTrace(name: String): FirebaseTraceHelper = FirebaseTraceHelper(firebasePerf.newTrace(name))
}
