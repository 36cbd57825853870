/*
 * Wraps another uncaught exception handler: one exception type exits the app, and all others go to
 * the wrapped handler.
 */
package com.brabefen.luna.utils

import android.content.Context
import java.lang.Thread.UncaughtExceptionHandler

class CustomUncaughtExceptionHandler(
    private val context: Context,
    private val uncaughtExceptionHandler: UncaughtExceptionHandler
) : UncaughtExceptionHandler {

    /**
     * Matches by simple class name only, so a class with that name in any package counts.
     */
    private fun Throwable.isCannotDeliverBroadcast() = this::class.simpleName == "CannotDeliverBroadcastException"

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        if (exception.isCannotDeliverBroadcast()) {
            exitAPP(context)
        } else {
            uncaughtExceptionHandler.uncaughtException(thread, exception)
        }
    }
}
