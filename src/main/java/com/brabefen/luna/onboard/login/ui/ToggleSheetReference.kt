/*
 * Wraps toggleSheet into a no-argument click callback. Every tap passes along the same sheet
 * state, coroutine scope and pending flag.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.login.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

fun ToggleSheetReference(
    sheetState: SheetState,
    scope: CoroutineScope,
    sheetPending: MutableState<Boolean>
): () -> Unit {
    return {
        toggleSheet(
            sheetState = sheetState,
            scope = scope,
            sheetPending = sheetPending
        )
    }
}
