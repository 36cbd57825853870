/*
 * Models three kinds of alarm access: unrestricted, a recurring rule or a temporary rule, and the
 * last two also carry a resolved time zone. The companion compares an initial schedule with a
 * staged one, so callers can tell whether the user's selection changed anything.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model

import com.brabefen.luna.model.schedule.Rule
import org.joda.time.DateTimeZone
import org.slf4j.Logger
import org.slf4j.LoggerFactory

sealed class AlarmAccessSchedule {
    object Always : AlarmAccessSchedule()

    /**
     * The zone is stored next to the rule but plays no part in isAlarmAccessScheduleSame.
     */
    class Recurring(val rule: Rule, val resolvedTimeZone: DateTimeZone) : AlarmAccessSchedule()

    class Temporary(val rule: Rule, val resolvedTimeZone: DateTimeZone) : AlarmAccessSchedule()

    companion object {
        /**
         * Tagged with the simple class name, so log lines read AlarmAccessSchedule.
         */
        val logger: Logger = LoggerFactory.getLogger(AlarmAccessSchedule::class.java.simpleName)

        // if the schedule of user select an item is same to the initial schedule, not diff
        // only the schedule type and its rule are compared, the timezone is not
        fun isAlarmAccessScheduleSame(initSchedule: AlarmAccessSchedule, stagedSchedule: AlarmAccessSchedule): Boolean {
            // Starts false, so every branch with mismatched types returns false without assigning
            // it.
            var isAlarmAccessScheduleSame = false

            // Only two schedules of the same subclass can give true, so Recurring against
            // Temporary is false even when their rules match.
            when (initSchedule) {
                is AlarmAccessSchedule.Always -> {
                    when (stagedSchedule) {
                        is AlarmAccessSchedule.Always -> {
                            logger.debug("access schedule is same, both rule are Always")
                            isAlarmAccessScheduleSame = true
                        }
                        is AlarmAccessSchedule.Recurring, is Temporary -> {
                            logger.debug("access schedule not same, init schedule is Always, the new schedule is Recurring or Temporary")
                        }

                    }
                }
                is AlarmAccessSchedule.Recurring -> {
                    when (stagedSchedule) {
                        is Recurring -> {
                            logger.debug("access schedule is same Recurring. Do Rule equal to judge the Recurring detail is same or not")
                            // compare recurring detail
                            val ruleIsSame = Rule.rulesEqual(initSchedule.rule, stagedSchedule.rule, true)
                            // A matching type is not enough: the result is whatever
                            // Rule.rulesEqual reports for the two rules.
                            isAlarmAccessScheduleSame = ruleIsSame
                        }
                        is AlarmAccessSchedule.Always, is Temporary -> {
                            logger.debug("access schedule not same: init schedule is Recurring, the new schedule is Always or Temporary")
                        }
                    }
                }
                is Temporary -> {
                    when (stagedSchedule) {
                        is Temporary -> {
                            logger.debug("access schedule is same Temporary, Do Rule equal to judge the Temporary detail is same or not")
                            // compare temporary rule
                            val ruleIsSame =  Rule.rulesEqual(initSchedule.rule, stagedSchedule.rule, true)
                            // Same check as the recurring branch, applied to the two temporary
                            // rules.
                            isAlarmAccessScheduleSame = ruleIsSame
                        }
                        is Always, is Recurring -> {
                            logger.debug("access schedule not same: init schedule is Temporary, the new schedule is Always or Recurring")
                        }
                    }
                }
            }
            return isAlarmAccessScheduleSame
        }
    }
}
