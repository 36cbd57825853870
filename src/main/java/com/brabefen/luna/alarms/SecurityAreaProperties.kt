/*
 * Holds the property-name strings for a security area's entry and exit delays and its set and
 * unset confirmation sounds, with one constant per setting.
 */
package com.brabefen.luna.alarms

object SecurityAreaProperties {
    const val UNSET_CONFIRMATION_SOUND = "unsetConfirmationSound"

    /**
     * These keys write "partset" and "fullset" as one lower-case word, unlike SecurityAreaDto's
     * partSetEntryDelay fields, so they cannot be derived from those field names.
     */
    const val PART_SET_ENTRY_DELAY = "partsetEntryDelay"
    const val PART_SET_ENTRY_DELAY_SOUND = "partsetEntryDelaySound"
    const val PART_SET_EXIT_DELAY = "partsetExitDelay"
    const val PART_SET_EXIT_DELAY_SOUND = "partsetExitDelaySound"
    const val PART_SET_CONFIRMATION_SOUND = "partsetConfirmationSound"

    const val FULL_SET_ENTRY_DELAY = "fullsetEntryDelay"
    const val FULL_SET_ENTRY_DELAY_SOUND = "fullsetEntryDelaySound"
    const val FULL_SET_EXIT_DELAY = "fullsetExitDelay"
    const val FULL_SET_EXIT_DELAY_SOUND = "fullsetExitDelaySound"
    const val FULL_SET_CONFIRMATION_SOUND = "fullsetConfirmationSound"
}
