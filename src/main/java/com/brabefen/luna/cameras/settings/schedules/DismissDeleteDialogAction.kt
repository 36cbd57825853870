package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.runtime.MutableState

/**
 * Action when dismissing the delete dialog.
 */
internal fun DismissDeleteDialogAction(
    showDeleteDialog: MutableState<Boolean>
): () -> Unit = {
    showDeleteDialog.value = false
}
