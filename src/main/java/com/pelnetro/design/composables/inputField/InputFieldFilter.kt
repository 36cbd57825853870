package com.pelnetro.design.composables.inputField

import androidx.compose.ui.text.input.TextFieldValue

/**
 * A rule on what an input field accepts. When any of a field's filters skips a new value, the
 * field keeps its old value and the change is dropped.
 */
interface InputFieldFilter {
    /** True when [newValue] must not be taken. */
    fun skip(newValue: TextFieldValue): Boolean
}

/**
 * Takes no text longer than [maxLength] characters.
 */
class MaxLengthFilter(val maxLength: Int) : InputFieldFilter {
    override fun skip(newValue: TextFieldValue): Boolean = newValue.text.length > maxLength
}

/**
 * Takes only text that [pattern] matches as a whole.
 */
class AllowPatternFilter(val pattern: Regex) : InputFieldFilter {
    override fun skip(newValue: TextFieldValue): Boolean = !pattern.matches(newValue.text)
}

/**
 * Takes no text in which [pattern] is found.
 */
class DisallowPatternFilter(val pattern: Regex) : InputFieldFilter {
    override fun skip(newValue: TextFieldValue): Boolean = pattern.containsMatchIn(newValue.text)
}
