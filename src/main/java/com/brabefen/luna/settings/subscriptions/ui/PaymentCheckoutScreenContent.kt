/*
 * Renders the loading screen shown while an order is created: a centred progress spinner with its
 * own loading text on the primary background, exposed only through instance.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.theme.MainTheme

object PaymentCheckoutScreenContent {

    val instance: @Composable (PaddingValues) -> Unit = { paddingValues ->
        content(paddingValues)
    }

    @Composable
    private fun content(paddingValues: PaddingValues) {
        // Background is applied before padding, so the colour covers the full screen including the
        // caller's insets, while centring uses only the padded inner area.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MainTheme.colors.backgroundPrimary)
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            PelneTroProgressSpinner(text = stringResource(R.string.video_streaming_lock_create_order_loading))
        }
    }
}
