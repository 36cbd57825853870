/*
 * Checks that text length lies between mMin and mMax, both ends inclusive.
 */
package com.brabefen.luna.ui.widgets

class TextRangeChecker(val mMin: Int = 0, val mMax: Int): ValidityChecker<CharSequence> {

    /**
     * Fails at construction on a negative min or a min above max.
     */
    init {
        if (mMin < 0)
            throw IllegalArgumentException("min($mMin) cannot be less than zero")

        if (mMin > mMax)
            throw IllegalArgumentException("min($mMin) cannot be greater than max($mMax)")
    }

    override fun isValid(input: CharSequence): Boolean {
        // For example, min 2 and max 4 accept "abcd" but reject "abcde".
        return (mMin <= input.length) && (input.length <= mMax)
    }
}
