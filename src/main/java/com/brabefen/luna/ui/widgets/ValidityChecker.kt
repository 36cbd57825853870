/*
 * Generic predicate whose isValid returns true when the input meets the checker's rule.
 */
package com.brabefen.luna.ui.widgets

interface ValidityChecker<T> {
    fun isValid(input: T): Boolean
}
