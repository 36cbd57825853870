/*
 * Text watcher accepting only text of exactly mLength characters; one callback fills both slots.
 */
package com.brabefen.luna.ui.widgets

open class TextLengthValidityTextWatcher(val mValidityCallback: TextValidityCallback, val mLength: Int) : AfterTextChangedValidityTextWatcher(
    mValidityCallback,
    mValidityCallback,
    TextValidityChecker(mLength)
)
