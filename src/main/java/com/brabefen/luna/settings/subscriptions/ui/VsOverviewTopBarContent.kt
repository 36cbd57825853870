/*
 * Draws the overview top bar with a back arrow and an order-history action, forwarding taps to the
 * two callbacks given at construction.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

internal class VsOverviewTopBarContent(
    private val onBack: () -> Unit,
    private val onOrderHistory: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The bar uses the same backgroundDisabled colour as the list in VsOverviewContent, so the
        // bar and list match.
        PelneTroTopBar(
            title = stringResource(id = R.string.video_streaming_lock_overview_subscriptions),
            navIcon = Icons.ARROW_LEFT.resId,
            backgroundColor = MainTheme.colors.backgroundDisabled,
            onNavClick = onBack,
            actionIcon = Icons.ORDER_HISTORY.resId,
            onActionClick = onOrderHistory
        )
    }
}
