/*
 * Sets a boolean state to true, then runs the wrapped action, in that order.
 */
package com.brabefen.luna.iam

import androidx.compose.runtime.MutableState

class SetFlagAndInvoke(private val flag: MutableState<Boolean>, private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        flag.value = true
        action()
    }
}
