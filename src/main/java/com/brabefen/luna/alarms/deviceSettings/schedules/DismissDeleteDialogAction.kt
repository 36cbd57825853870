/*
 * Click callback that hides the delete dialog by setting its shared visibility flag to false.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.runtime.MutableState

class DismissDeleteDialogAction(private val isDeleteDialogVisible: MutableState<Boolean>): () -> Unit{
    override fun invoke() = run { isDeleteDialogVisible.value = false }

}
