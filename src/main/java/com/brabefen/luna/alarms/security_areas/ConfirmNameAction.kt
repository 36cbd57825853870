/*
 * Callable that runs onConfirm only when textState holds exactly name, and otherwise raises the
 * error flag.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.runtime.MutableState

class ConfirmNameAction(
    private val name: String,
    private val onConfirm: () -> Unit,
    private val textState: MutableState<String>,
    private val errorVisible: MutableState<Boolean>,
): () -> Unit {

    override fun invoke() {
        // Uses case-sensitive equality, so a trailing space counts as a mismatch.
        if (name == textState.value) {
            onConfirm()
        } else {
            errorVisible.value = true
        }
    }
}
