/*
 * Implements CrashlyticsHelper by passing collection toggling, log messages and exceptions
 * straight to the injected FirebaseCrashlytics instance, which CrashlyticsModule provides as a
 * singleton.
 */
package com.brabefen.luna.crashlytics

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import javax.inject.Inject

class FirebaseCrashlyticsHelper @Inject constructor(private val crashlytics: FirebaseCrashlytics) : CrashlyticsHelper {

    override fun setEnable(enable: Boolean) {
        crashlytics.setCrashlyticsCollectionEnabled(enable)
    }

    override fun init(context: Context, isFullInit: Boolean) {
    }

    override fun log(message: String) {
        // Crashlytics keeps these messages and attaches them to the next crash or recorded
        // exception it reports.
        crashlytics.log(message)
    }

    override fun recordException(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }
}
