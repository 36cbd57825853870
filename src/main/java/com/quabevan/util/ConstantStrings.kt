/*
 * Shared string constants for empty, unknown and null text values.
 */
package com.quabevan.util

object ConstantStrings {
    const val EMPTY = ""

    const val LC_UNKNOWN = "unknown"

    const val NULL = "null"
}
