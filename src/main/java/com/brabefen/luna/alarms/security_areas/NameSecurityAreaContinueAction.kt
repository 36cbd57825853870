/*
 * Function object that, when run, passes the name state's current value to the confirm callback.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.runtime.MutableState

class NameSecurityAreaContinueAction(
    private val onConfirm: (String) -> Unit,
    private val text: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onConfirm(text.value)
    }
}
