/*
 * Renders the normal overview state as a full-size scrolling list. The state and selection
 * callback are fixed at construction, and Content fills a LazyColumn through
 * SubscriptionItemsBuilder.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.brabefen.luna.settings.subscriptions.vm.VsOverviewSubscriptionUiState
import com.pelnetro.design.theme.MainTheme

internal class VsOverviewContent(
    private val state: VsOverviewSubscriptionUiState.Normal,
    private val onSubscriptionSelected: (String, String) -> Unit,
) {

    @Composable
    fun Content(paddingValues: PaddingValues) {
        // Padding comes before background in the chain, so the inset area is left uncoloured.
        LazyColumn(
            modifier = Modifier
                .padding(paddingValues)
                .background(MainTheme.colors.backgroundDisabled)
                .fillMaxSize()
        ) {
            // The builder is invoked with the column's list scope, so it adds its rows here and
            // passes clicks to onSubscriptionSelected.
            SubscriptionItemsBuilder(
                normal = state,
                onSubscriptionClick = onSubscriptionSelected,
            )(this)
        }
    }
}
