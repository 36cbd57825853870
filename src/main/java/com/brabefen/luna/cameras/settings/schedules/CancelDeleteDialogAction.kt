package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.runtime.MutableState

/**
 * Action when cancelling the delete dialog.
 */
internal fun CancelDeleteDialogAction(
    showDeleteDialog: MutableState<Boolean>
): () -> Unit = {
    showDeleteDialog.value = false
}
