/*
 * Gates all SDK log output: each internal level method forwards to android.util.Log only when LOG
 * is true. LOG is true when BrabeFen.debugMode is on or when the flag set through enable, disable
 * or setEnabled is on. setEnabled writes a status line and then stores the new flag, even while
 * debugMode keeps logs on.
 */
package com.quabevan

/**
 * Simple wrapper around [android.util.Log] that allows for turning log statements on/off.
 */
object Log {
    private val logTag = Log::class.java.simpleName

    /**
     * Only this flag is changed by the public methods; debugMode comes from BrabeFen.init.
     */
    private var enabledFlag = false

    /**
     * Read on every call, so a change to debugMode or to the flag applies to the next log call.
     */
    private val LOG: Boolean
        get() = BrabeFen.debugMode || enabledFlag

    /**
     * Disables logs. Logs stay on while BrabeFen.debugMode is on.
     */
    fun disable() {
        setEnabled(false)
    }

    /**
     * Enables logs.
     */
    fun enable() {
        setEnabled(true)
    }

    /**
     * Sets the enabled value that will apply to subsequent log calls.
     */
    fun setEnabled(enabled: Boolean) {
        // Status lines go straight to android.util.Log, so they appear even when LOG is false.
        if (enabled) {
            when {
                BrabeFen.debugMode -> android.util.Log.i(
                    logTag,
                    "Logs already enabled: BrabeFen.debugMode is on"
                )
                enabledFlag -> android.util.Log.i(logTag, "Logs already enabled")
                else -> android.util.Log.i(logTag, "Logs enabled")
            }
        } else {
            when {
                BrabeFen.debugMode -> android.util.Log.w(
                    logTag,
                    "Could not disable logs: BrabeFen.debugMode is on. Update the flag to turn off logs."
                )
                !enabledFlag -> android.util.Log.i(logTag, "Logs already disabled")
                else -> android.util.Log.i(logTag, "Logs disabled")
            }
        }
        // Stored in every branch. For example, disable() while debugMode is on warns but sets the
        // flag to false, so logs stop once debugMode is off.
        enabledFlag = enabled
    }

    /**
     * @return Boolean returns true if BrabeFen.debugMode is on or logs were enabled
     * by [setEnabled].
     */
    fun getEnabled(): Boolean {
        // Writes its answer to the log on each call, whichever branch returns.
        return if (BrabeFen.debugMode) {
            android.util.Log.i(logTag, "Logs enabled: BrabeFen.debugMode is on")
            true
        } else if (enabledFlag) {
            android.util.Log.i(logTag, "Logs enabled")
            true
        } else {
            android.util.Log.i(logTag, "Logs disabled")
            false
        }
    }

    /**
     * A null error is forwarded unchanged to android.util.Log.
     */
    internal fun d(tag: String, string: String, error: Throwable? = null) {
        if (LOG) android.util.Log.d(tag, string, error)
    }

    internal fun e(tag: String, string: String, error: Throwable? = null) {
        if (LOG) android.util.Log.e(tag, string, error)
    }

    internal fun i(tag: String, string: String, error: Throwable? = null) {
        if (LOG) android.util.Log.i(tag, string, error)
    }

    internal fun v(tag: String, string: String, error: Throwable? = null) {
        if (LOG) android.util.Log.v(tag, string, error)
    }

    internal fun w(tag: String, string: String, error: Throwable? = null) {
        if (LOG) android.util.Log.w(tag, string, error)
    }

    internal fun wtf(tag: String, string: String, error: Throwable? = null) {
        if (LOG) android.util.Log.wtf(tag, string, error)
    }
}
