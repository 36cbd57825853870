/*
 * Callable that clears the shared error flag; calling it again keeps it false.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.runtime.MutableState

class ResetDialogAction(private val errorVisible: MutableState<Boolean>): () -> Unit {

    override fun invoke() {
        errorVisible.value = false
    }
}
