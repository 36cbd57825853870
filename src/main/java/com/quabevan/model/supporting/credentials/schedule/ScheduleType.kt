/*
 * Names the kinds of schedule as four singleton objects, each carrying a lower-case string, and
 * maps text back to them.
 */
package com.quabevan.model.supporting.credentials.schedule

import java.util.Locale

/**
 * Describes the type of a Schedule
 */
sealed class ScheduleType(val value: String) {
    object Always : ScheduleType(ALWAYS)
    object Temporary : ScheduleType(TEMPORARY)
    object Recurring : ScheduleType(RECURRING)
    object Unknown : ScheduleType(UNKNOWN)

    companion object {
        const val ALWAYS = "always"
        const val TEMPORARY = "temporary"
        const val RECURRING = "recurring"
        const val UNKNOWN = "unknown"

        /**
         * Matching ignores case, so "Recurring" gives Recurring; anything else, including an empty
         * string, gives Unknown.
         */
        fun valueOf(string: String): ScheduleType {
            return when (string.lowercase(Locale.ROOT)) {
                ALWAYS -> Always
                RECURRING -> Recurring
                TEMPORARY -> Temporary
                else -> Unknown
            }
        }
    }
}
