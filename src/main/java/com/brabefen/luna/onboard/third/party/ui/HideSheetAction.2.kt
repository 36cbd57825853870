package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Invoking this calls sheetState.hideSheet in coroutineScope with showSheet, passing onHidden as
 * the trailing callback.
 */
class HideSheetAction(
    private val onHidden: () -> Unit,
    private val sheetState: SheetState,
    private val coroutineScope: CoroutineScope,
    private val showSheet: MutableState<Boolean>
) : () -> Unit by { sheetState.hideSheet(coroutineScope, showSheet) { onHidden() } }
