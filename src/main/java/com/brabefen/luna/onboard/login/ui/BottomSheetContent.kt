/*
 * Wraps the account selection content in the selection bottom sheet, passing the sheet state,
 * coroutine scope and visibility flag through unchanged, with onDismiss handed over as onForgot
 * and onSheetClosed as onLost.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.login.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionBottomSheet
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class BottomSheetContent(
    private val onDismiss: () -> Unit,
    private val sheetState: SheetState,
    private val scope: CoroutineScope,
    private val sheetPending: MutableState<Boolean>,
    private val onSheetClosed: () -> Unit,
) {
    /**
     * A member extension on ColumnScope, so it needs a BottomSheetContent receiver and must be
     * called inside column content, such as a modal sheet's body.
     */
    @Composable
    fun ColumnScope.renderSheet() {
        PelneTroSelectionBottomSheet {
            AccountSelectionSheetContent(
                onForgot = onDismiss,
                sheetState = sheetState,
                scope = scope,
                visibleState = sheetPending,
                onLost = onSheetClosed
            ).SheetContent()
        }
    }
}
