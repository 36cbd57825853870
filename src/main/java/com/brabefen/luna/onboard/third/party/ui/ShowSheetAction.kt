@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.brabefen.luna.onboard.login.ui.hideSheet
import kotlinx.coroutines.CoroutineScope

/**
 * Invoking this calls hideSheet on sheetState with onHidden as the trailing callback, the same body
 * as HideSheetAction.
 */
class ShowSheetAction(
    private val onHidden: () -> Unit,
    private val sheetState: SheetState,
    private val coroutineScope: CoroutineScope,
    private val showSheet: MutableState<Boolean>
) : () -> Unit by { hideSheet(sheetState, coroutineScope, showSheet) { onHidden() } }
