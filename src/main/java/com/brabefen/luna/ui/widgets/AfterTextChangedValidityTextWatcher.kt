package com.brabefen.luna.ui.widgets

import android.text.Editable
import android.text.TextWatcher

/** A basic [TextWatcher] that can be used to check validity of a CharSequence after the text changes.
 */
open class AfterTextChangedValidityTextWatcher(
    private val mValidCallback: ValidCallback,
    private val mInvalidCallback: InvalidCallback,
    private val mValidityValidityChecker: ValidityChecker<CharSequence>
) : TextWatcher {
    /**
     * Runs once per edit and fires exactly one callback, valid or invalid; an empty field is
     * checked and reported like any other text.
     */
    override fun afterTextChanged(s: Editable) {
        if (mValidityValidityChecker.isValid(s.toString())) {
            mValidCallback.onValidSequence(s.toString())
        } else {
            mInvalidCallback.onInvalidSequence(s.toString())
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // no-op
    }
}
