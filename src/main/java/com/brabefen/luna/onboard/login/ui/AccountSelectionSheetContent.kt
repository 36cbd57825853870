/*
 * Builds the content of an account-help bottom sheet: a top-aligned column with two selectable
 * items, one for a forgotten account and one for a lost phone. Each item's click passes the shared
 * sheet state, coroutine scope and visibility flag to hideSheet, together with its own callback.
 * Both options therefore go through the same hiding path.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.login.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.SheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionBottomSheetItem
import com.pelnetro.design.theme.Icons
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class AccountSelectionSheetContent(
    private val onForgot: () -> Unit,
    private val sheetState: SheetState,
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Boolean>,
    private val onLost: () -> Unit
) {
    @Composable
    fun SheetContent() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The callback is handed to hideSheet as a trailing lambda instead of being called
            // here, so hideSheet decides when onForgot runs. The lost-phone item below follows the
            // same pattern with onLost.
            PelneTroSelectionBottomSheetItem(
                name = stringResource(R.string.setup_login_account_context_forgot),
                icon = Icons.KEY,
                onClick = {
                    hideSheet(sheetState, scope, visibleState) { onForgot() }
                }
            )
            PelneTroSelectionBottomSheetItem(
                name = stringResource(R.string.setup_login_account_context_lost),
                icon = Icons.PHONE,
                onClick = {
                    hideSheet(sheetState, scope, visibleState) { onLost() }
                }
            )
        }
    }
}
