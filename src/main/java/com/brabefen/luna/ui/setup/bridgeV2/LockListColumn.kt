/*
 * Builds the body of the lock-choosing screen: an intro paragraph, followed by a list of locks
 * when the UI state has any. The class captures the text, the state and the selection callback at
 * construction. composeColumn must be called from a composable context, with padding supplied by
 * the caller. A chosen item is passed straight to onItemSelected. Per-item state comes through a
 * LockStateCallback built from the same uiState.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupChooseLockUiState
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

class LockListColumn(
    private val text: String,
    private val uiState: BridgeSetupChooseLockUiState,
    private val onItemSelected: (BridgeSetupChooseLockBaseItem) -> Unit
) {
    @Composable
    fun composeColumn(paddingValues: PaddingValues) {
        // Padding is applied after fillMaxSize, so the column takes the whole area and insets its
        // content by paddingValues. If availableLocks is null, only the intro text is shown and
        // the list is left out.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Show intro text
            PelneTroParagraphMediumText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = MainTheme.dimens.spacing16,
                        top = MainTheme.dimens.spacing28,
                        end = MainTheme.dimens.spacing16,
                    ),
                text = text,
                textAlign = TextAlign.Start
            )

            // Show available locks list
            uiState.availableLocks?.let { availableLocks ->
                AvailableLockList(
                    items = availableLocks,
                    itemStateListener = LockStateCallback(uiState),
                    onItemChosen = onItemSelected
                )
            }
        }
    }
}
