package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

/**
 * Contact-us page: a top bar over the support descriptions and address. Its back arrow calls
 * onBackPressed.
 */
@Composable
fun SubscriptionContactUsScreen(
    onBackPressed: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        // The contact content renders below the top bar. The insets padding keeps the bar clear
        // of the system bars.
        Scaffold(
            topBar = {
                PelneTroTopBar(title = stringResource(id = R.string.all_contact_us),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onBackPressed)
            },
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            content = SubscriptionContactUsScreenContent.instance,
        )
    }
}

/**
 * Preview with a no-op back action.
 */
@Preview
@Composable
fun PreviewSubscriptionContactUsScreen() {
    SubscriptionContactUsScreen(
        onBackPressed = {}
    )
}
