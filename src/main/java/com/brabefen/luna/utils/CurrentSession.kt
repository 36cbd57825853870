package com.brabefen.luna.utils

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import kotlin.jvm.JvmStatic

/**
 * Flags live only in memory and start over at their defaults in a new process.
 */
object CurrentSession {
    @JvmStatic
    fun getFlag(key: Flag): Boolean? = FLAGS[key]

    @JvmStatic
    fun setFlag(key: Flag, value: Boolean) {
        FLAGS[key] = value
    }

    private val logger: Logger = LoggerFactory.getLogger(CurrentSession::class.simpleName)

    /**
     * Every Flag must be seeded here. replaceAll only touches existing keys, so an unseeded flag
     * reads as null and is never reset.
     */
    private val FLAGS: MutableMap<Flag, Boolean> = mutableMapOf(
        Flag.USER_REGION_DIALOG_SHOW_LATER to false,
        Flag.USER_INFO_MISSING_DIALOG_SHOWN to false
    )

    /**
     * Reset all flags back to default values
     */
    @JvmStatic
    fun resetAllFlags() {
        try {
            // All defaults are false, so setting every value to false restores them.
            FLAGS.replaceAll { _, _ -> false }
            logger.debug("Successfully clear session flags.")
        } catch (error: Throwable) {
            logger.error("Error reset session flags.", error)
        }
    }

    enum class Flag {
        /**
         * True if user region selection dialog should NOT be display for
         * current app session.
         */
        USER_REGION_DIALOG_SHOW_LATER,

        /**
         * True if the user info missing dialog has been shown.
         */
        USER_INFO_MISSING_DIALOG_SHOWN
    }
}
