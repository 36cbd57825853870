/*
 * Models the three kinds of window access schedule and compares an initial schedule with a staged
 * one. Recurring and Temporary each carry a Rule and a resolved time zone, while Always carries
 * nothing. isWindowAccessScheduleSame first requires both schedules to be the same kind. For the
 * two kinds that carry a rule, it then leaves the result to Rule.rulesEqual.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model

import com.brabefen.luna.model.schedule.Rule
import org.joda.time.DateTimeZone
import org.slf4j.Logger
import org.slf4j.LoggerFactory

sealed class WindowAccessSchedule {
    class Recurring(val rule: Rule, val resolvedTZ: DateTimeZone) : WindowAccessSchedule()
    class Temporary(val rule: Rule, val resolvedTZ: DateTimeZone) : WindowAccessSchedule()
    object Always : WindowAccessSchedule()

    companion object {
        private val logger: Logger =
            LoggerFactory.getLogger(WindowAccessSchedule::class.java.simpleName)

        /**
         * Returns false whenever the kinds differ, even if the rules match, as with Recurring
         * against Temporary. Two Always values are always the same. resolvedTZ is never passed to
         * rulesEqual, so two schedules that differ only in time zone count as the same when their
         * rules are equal.
         */
        fun isWindowAccessScheduleSame(
            initSchedule: WindowAccessSchedule,
            stagedSchedule: WindowAccessSchedule
        ): Boolean {
            // WindowAccessSchedule is sealed, so this when must cover every subtype. Adding a new
            // subtype forces a new branch here.
            return when (initSchedule) {
                is Always -> {
                    return if (stagedSchedule is Always) {
                        logger.debug("access schedule is same, both rule are Always ")
                        true
                    } else {
                        logger.debug("access schedule not same, init schedule is Always, the new schedule is Recurring or Temporary")
                        false
                    }
                }
                is Recurring -> {
                    return if (stagedSchedule is Recurring) {
                        logger.debug("access schedule is same Recurring. Do Rule equal to judge the Recurring detail is same or not")
                        Rule.rulesEqual(initSchedule.rule, stagedSchedule.rule, true)
                    } else {
                        logger.debug("access schedule not same: init schedule is Recurring, the new schedule is Always or Temporary")
                        false
                    }
                }
                is Temporary -> {
                    return if (stagedSchedule is Temporary) {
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
