/*
 * Renders the subscription detail screen's top bar as a composable function object, wiring the
 * back arrow and the order-history icon to the two constructor callbacks.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

class SubscriptionDetailTopBarContent(private val onBackClick: () -> Unit, private val onOrderHistoryClick: () -> Unit): (@Composable () -> Unit){

    @Composable
    override fun invoke() {
        // Both callbacks are passed straight through, so the caller decides what each icon click
        // does.
        PelneTroTopBar(
            title = stringResource(R.string.video_streaming_lock_overview_subscriptions_detail),
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick = onBackClick,
            actionIcon = Icons.ORDER_HISTORY.resId,
            onActionClick = onOrderHistoryClick
        )
    }
}
