/*
 * A no-op message inspector that ignores every message it receives.
 */
package com.brabefen.luna.utils

object EmptyCharSequenceInspector : (CharSequence) -> Unit {
    // Empty implementation
    override fun invoke(message: CharSequence) = Unit
}
