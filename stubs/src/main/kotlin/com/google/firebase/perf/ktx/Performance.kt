// Stand-in for Firebase Performance's Kotlin extension: Firebase.performance, the shared instance.
// (Kotlin because an extension property can only be declared in Kotlin.)
package com.google.firebase.perf.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance

val Firebase.performance: FirebasePerformance
    get() = FirebasePerformance.getInstance()
