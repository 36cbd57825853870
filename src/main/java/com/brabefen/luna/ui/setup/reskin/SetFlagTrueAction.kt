/*
 * Action that sets the shared Compose state flag to true on every call, so repeated calls change
 * nothing.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.runtime.MutableState

class SetFlagTrueAction(
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        flag.value = true
    }
}
