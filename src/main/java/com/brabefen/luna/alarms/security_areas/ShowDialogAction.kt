/*
 * Callable that sets the shared error flag to true, undoing what ResetDialogAction clears.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.runtime.MutableState

class ShowDialogAction(private val errorVisible: MutableState<Boolean>): () -> Unit {

    override fun invoke() {
        errorVisible.value = true
    }
}
