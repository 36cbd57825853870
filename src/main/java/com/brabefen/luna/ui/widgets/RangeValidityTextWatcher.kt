/*
 * Text watcher accepting lengths mMin..mMax inclusive; one callback object fills both callback
 * slots.
 */
package com.brabefen.luna.ui.widgets

open class RangeValidityTextWatcher(val mValidityCallback: TextValidityCallback, val mMin: Int, val mMax: Int) : AfterTextChangedValidityTextWatcher(
    mValidityCallback,
    mValidityCallback,
    TextRangeChecker(mMin, mMax)
)
