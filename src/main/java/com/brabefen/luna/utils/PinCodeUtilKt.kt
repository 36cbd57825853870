/*
 * Builds a PIN-matching regex from the first bracketed class in pinRegex and reads the first {n}
 * count. For example, "[0-9]{6}" gives "^[0-9]+$" and 6, and with no count the result is -1.
 */
@file:JvmName("PinCodeUtilKt")

package com.brabefen.luna.utils

/**
 * Convert regex to pin pattern and get repeat count
 */
fun getPinPatternConditions(pinRegex: String): Pair<String, Int> {
    val pinPattern: String?
    var repeatCount = -1

    val regex = Regex("\\[.*?]")
    pinPattern = regex.find(pinRegex)?.value

    val repeatCountRegex = Regex("\\{([0-9]+)\\}")
    val repeatCountStr = repeatCountRegex.find(pinRegex)?.groupValues?.get(1)

    if (repeatCountStr != null) {
        repeatCount = repeatCountStr.toInt()
    }

    return Pair("^$pinPattern+\$", repeatCount)
}
