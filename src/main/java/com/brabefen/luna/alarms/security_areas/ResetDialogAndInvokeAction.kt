/*
 * Callable that clears the error flag, then runs the wrapped action, which may raise the flag
 * again.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.runtime.MutableState

class ResetDialogAndInvokeAction(
    private val action: () -> Unit,
    private val errorVisible: MutableState<Boolean>,
): () -> Unit {

    override fun invoke() {
        errorVisible.value = false
        action()
    }
}
