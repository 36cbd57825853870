/*
 * Builds an IllegalStateException whose message says where a value stands against a min to max
 * range, with four bound strategies that pick different checks and wording. create tests the
 * chosen strategy's conditions in order, formats the first matching message with min, max and
 * actual by position, and hands back the exception without throwing it.
 */
package com.brabefen.luna.utils

import java.util.Locale

/**
 * Allows asserting that a value (expected range) is less, greater or entirely outside of an
 * actual value.
 *
 * The exception class allows to specify [ComparativeStrategy] for range of values (eg: 1 to 10):
 * [ComparativeStrategy.INCLUSIVE_EXCLUSIVE] => [1-10), where only 1 and anything less than 10 is allowed
 * [ComparativeStrategy.INCLUSIVE_INCLUSIVE] => [1-10], where only 1, anything in-between, and 10 is allowed
 * [ComparativeStrategy.EXCLUSIVE_INCLUSIVE] => (1-10], where only anything more than 1, and 10 is allowed
 * [ComparativeStrategy.EXLUSIVE_EXCLUSIVE] => (1-10), where only values in-between are allowed.
 *
 * @param message The error message.
 */
class ValueOutOfRangeException(message: String) : IllegalStateException(message) {
    /**
     * Only selects which checks and wording create uses; the enum itself holds no bounds.
     */
    enum class ComparativeStrategy {
        INCLUSIVE_INCLUSIVE,
        INCLUSIVE_EXCLUSIVE,
        EXCLUSIVE_INCLUSIVE,
        EXLUSIVE_EXCLUSIVE
    }

    companion object {
        /**
         * Generic over any Comparable type, so the bounds and the value can be numbers or strings;
         * each appears in the message through its toString.
         */
        fun <T: Comparable<T>> create(min: T, max: T, actual: T, strategy: ComparativeStrategy): ValueOutOfRangeException {
            // Every strategy branch below assigns it, so it is always set before the return.
            var message: String

            // Within each strategy, conditions are tested top to bottom and the first true one
            // wins, so a later condition only sees values the earlier ones rejected.
            when(strategy) {
                ComparativeStrategy.INCLUSIVE_EXCLUSIVE -> message = when {
                    // The format arguments are min, max and actual in that order, so %1$s, %2$s
                    // and %3$s pick them by position; with min 1, max 10 and actual 0 this reads
                    // "The actual value is less than the expected range: 0 < 1, upper bound = 10".
                    actual.isLessThan(min) -> "The actual value is less than the expected range: %3\$s < %1\$s, upper bound = %2\$s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    // The upper bound is excluded under this strategy, so actual 10 with max 10
                    // lands here and reads "10 > 10, lower bound = 1".
                    actual.isAtLeast(max) -> "The actual value is greater than the expected range: %3\$s > %2\$s, lower bound = %1\$s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    actual.isGreaterThan(min) and actual.isAtMost(max) -> "The actual value is neither less or equal to the lower bound nor greater than the upper bound: %3\$s > %2\$s, %3\$s <= %2\$s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    else -> "lower = ".format(Locale.US, min.toString(), max.toString(), actual.toString())
                }
                ComparativeStrategy.INCLUSIVE_INCLUSIVE -> message = when {
                    actual.isLessThan(min) -> "The actual value is less than the expected range: %3\$s < %1\$s, upper bound = %2\$s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    actual.isGreaterThan(max) -> "The actual value is greater than the expected range: %3\$s > %2\$s, lower bound = %1\$s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    actual.isGreaterThan(min) and actual.isLessThan(max) -> "The actual value is neither less or equal to the lower bound nor greater or equal to the upper bound: %3\$s > %2\$s, %1\$s < %s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    else -> "lower = ".format(min.toString(), max.toString(), actual.toString())
                }
                ComparativeStrategy.EXCLUSIVE_INCLUSIVE ->  message = when {
                    // The lower bound is excluded under this strategy, so this first check also
                    // takes an actual equal to min and words it with <=.
                    actual.isAtMost(min) -> "The actual value is less or equal to the expected range: %3\$s <= %1\$s, upper bound = %2\$s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    actual.isGreaterThan(max) -> "The actual value is greater than the expected range: %3\$s > %2\$s, lower bound = %1\$s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    actual.isAtLeast(min) and actual.isLessThan(max) -> "The actual value is neither less than the lower bound nor greater or equal to the upper bound: %3\$s => %2\$s, %3\$s < %2\$s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    else -> "lower = ".format(Locale.US, min.toString(), max.toString(), actual.toString())
                }
                ComparativeStrategy.EXLUSIVE_EXCLUSIVE ->  message = when {
                    actual.isAtMost(min) -> "The actual value is less or equal to the expected range: %3\$s <= %1\$s, upper bound = %2\$s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    actual.isAtLeast(max) -> "The actual value is greater than the expected range: %3\$s > %2\$s, lower bound = %1\$s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    actual.isAtLeast(min) and actual.isAtMost(max) -> "The actual value is neither less than to the lower bound nor greater than the upper bound: %3\$s => %1\$s, %3\$s <= %2\$s".format(Locale.US, min.toString(), max.toString(), actual.toString())
                    else -> "lower = ".format(Locale.US, min.toString(), max.toString(), actual.toString())
                }
            }

            // Returned rather than thrown; the caller decides whether to throw it.
            return ValueOutOfRangeException(message)
        }
    }
}
