/*
 * Writes each reported toggle value straight into the shared boolean state.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.runtime.MutableState

class NameSecurityAreaToggleHandler(
    private val dialogVisible: MutableState<Boolean>
) {
    fun onToggled(value: Boolean) {
        dialogVisible.value = value
    }
}
