/*
 * Accepts text only when its length equals mMax exactly, e.g. mMax 4 accepts "1234" but not "123".
 */
package com.brabefen.luna.ui.widgets

class TextValidityChecker(val mMax: Int): ValidityChecker<CharSequence> {

    init {
        if (mMax < 0)
            throw IllegalArgumentException("min($mMax) cannot be less than zero")
    }

    override fun isValid(input: CharSequence): Boolean {
        return input.length == mMax
    }
}
