/*
 * Wraps text that is either a literal string, an Android string resource with format arguments, or
 * a list of such parts, so UI code can carry one type and resolve the actual text only inside
 * composition, where asString joins a list's parts in order.
 */
package com.brabefen.luna.ui.common

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Utils for easily handling Strings and String resources together.
 */
sealed class UiText {
    data class DynamicString(val value: String) : UiText() {
        override fun equals(other: Any?) : Boolean {
            if (this === other) return true
            if (other !is DynamicString) return false
            if (value != other.value) return false
            return true
        }

        override fun hashCode(): Int {
            return value.hashCode()
        }

        override fun toString(): String {
            return "DynamicString(value=$value)"
        }
    }

    /**
     * A plain class rather than a data class, so equality is by identity: two instances with the
     * same resId and args are not equal.
     */
    class StringResource(@StringRes val resId: Int, vararg val args: Any) : UiText()

    data class MixedStrings(val values: List<UiText>) : UiText() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MixedStrings) return false
            if (values != other.values) return false
            return true
        }

        override fun hashCode(): Int {
            return values.hashCode()
        }

        override fun toString(): String {
            return "MixedStrings(values=$values)"
        }
    }

    /**
     * Needs a composable context because stringResource reads the resources of the current
     * composition.
     */
    @Composable
    fun asString(): String {
        return when (this) {
            is DynamicString -> value
            is StringResource -> stringResource(resId, *args)
            is MixedStrings -> {
                buildString {
                    values.forEach {
                        // Only DynamicString and StringResource parts produce text; a MixedStrings
                        // nested in the list falls to the else branch and adds nothing.
                        when (it) {
                            is DynamicString -> append(it.value)
                            is StringResource -> append(stringResource(it.resId, *it.args))
                            else -> {
                                // Do nothing.
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A StringResource counts as non-empty without being resolved, and a MixedStrings checks only
     * its list size, so a list holding one empty DynamicString still returns true.
     */
    fun isNotEmpty() : Boolean {
        return when (this) {
            is DynamicString -> value.isNotEmpty()
            is StringResource -> true
            is MixedStrings -> values.isNotEmpty()
        }
    }
}
