/*
 * Models a lock access schedule as Always, Recurring or Temporary and decides whether an edited
 * schedule differs from the initial one. Only Recurring and Temporary carry a Rule and a resolved
 * time zone.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model

import com.brabefen.luna.model.schedule.Rule
import org.joda.time.DateTimeZone
import org.slf4j.LoggerFactory

sealed class LockAccessSchedule {
    /**
     * A single object, so every Always value is the same instance.
     */
    object Always: LockAccessSchedule()

    class Recurring(val rule: Rule, val resolvedTZ: DateTimeZone): LockAccessSchedule()

    class Temporary(val rule: Rule, val resolvedTZ: DateTimeZone): LockAccessSchedule()

    companion object {
        /**
         * The logger takes the class's simple name, so its messages appear under that short tag.
         */
        private val logger = LoggerFactory.getLogger(LockAccessSchedule::class.java.simpleName)

        /**
         * Check is init schedule same with the new entered schedule
         */
        fun isLockAccessScheduleSame(initSchedule: LockAccessSchedule, stagedSchedule: LockAccessSchedule): Boolean {
            // The sealed class makes this when exhaustive without an else, so a new subclass
            // forces a new branch here. Different kinds are always unequal. Two Always values are
            // equal. Recurring and Temporary pairs defer to Rule.rulesEqual, and resolvedTZ is
            // never compared.
            return when (initSchedule) {
                is Always -> {
                    if (stagedSchedule is Always) {
                        logger.debug("access schedule is same, both rule are Always ")
                        true
                    } else {
                        logger.debug("access schedule not same, init schedule is Always, the new schedule is Recurring or Temporary")
                        false
                    }
                }
                is Recurring -> {
                    if (stagedSchedule is Recurring) {
                        logger.debug("access schedule is same Recurring. Do Rule equal to judge the Recurring detail is same or not")
                        Rule.rulesEqual(initSchedule.rule, stagedSchedule.rule, true)
                    } else {
                        logger.debug("access schedule not same: init schedule is Recurring, the new schedule is Always or Temporary")
                        false
                    }
                }
                is Temporary -> {
                    if (stagedSchedule is Temporary) {
                        logger.debug("access schedule is same Temporary, Do Rule equal to judge the Temporary detail is same or not")
                        Rule.rulesEqual(initSchedule.rule, stagedSchedule.rule, true)
                    } else {
                        logger.debug("access schedule not same: init schedule is Temporary, the new schedule is Always or Recurring")
                        false
                    }
                }
            }
        }
    }
}
