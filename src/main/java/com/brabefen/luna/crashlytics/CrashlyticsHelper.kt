/*
 * Declares crash-reporting operations: switching collection on or off, initialising with a
 * context, logging messages and recording exceptions.
 */
package com.brabefen.luna.crashlytics

import android.content.Context

interface CrashlyticsHelper {
    fun setEnable(enable: Boolean)

    fun init(context: Context, isFullInit: Boolean)
    fun log(message: String)
    fun recordException(throwable: Throwable)
}
