/*
 * Click handler for the delete entry: it marks the delete sheet visible through
 * setSheetVisible(true), then launches a coroutine to hide the bottom sheet, because
 * ModalBottomSheetState.hide suspends.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteCredentialAction(
    private val isDeleteSheet: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        isDeleteSheet.setSheetVisible(true)
        coroutineScope.launch {
            sheetState.hide()
        }
    }
}
