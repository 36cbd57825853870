/*
 * Declares a single callback that receives a character sequence reported as invalid.
 */
package com.brabefen.luna.ui.widgets

interface InvalidCallback {
    fun onInvalidSequence(sequence : CharSequence)
}
