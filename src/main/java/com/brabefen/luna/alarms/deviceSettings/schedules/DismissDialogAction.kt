/*
 * Callback that sets the given visibility flag to false, hiding the dialog that reads it.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.runtime.MutableState

class DismissDialogAction(private val isDeleteDialogVisible: MutableState<Boolean>): () -> Unit{
    override fun invoke() = run { isDeleteDialogVisible.value = false }
}
