/*
 * Shows a full-screen notice that a payment was canceled, with an info icon, an explanation, a
 * close icon in the top bar and a try-again button docked at the bottom. The screen keeps no state
 * of its own and reports every user choice through the two callbacks it receives.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer160
import com.pelnetro.design.composables.PelneTroVerticalSpacer48
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Because the system back press is consumed further down, the close icon (onClose) and the
 * try-again button (onTryAgain) are the only ways to leave the screen. Each callback is passed
 * straight to its control without wrapping.
 */
@Composable
fun PaymentCanceledScreen(
    onTryAgain: () -> Unit,
    onClose: () -> Unit
) {
    Surface(Modifier.fillMaxSize()) {
        // The system-bar inset padding keeps the top bar and the bottom button dock clear of the
        // status and navigation bars.
        Scaffold(
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.systemBars)
            ,
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.video_streaming_lock_payment_canceled_title),
                    navIcon = Icons.XMARK.resId,
                    onNavClick = onClose,
                )
            },
            content = { paddingValues ->
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This fixed spacer pushes the icon well below the top bar instead of letting
                    // it sit right under the bar.
                    PelneTroVerticalSpacer160()
                    PelneTroIcon(
                        modifier = Modifier.size(MainTheme.dimens.spacing64),
                        icon = Icons.INFO_CIRCLE,
                    )
                    PelneTroVerticalSpacer48()
                    PelneTroParagraphMediumText(
                        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                        text = stringResource(
                            R.string.video_streaming_lock_payment_canceled_description,
                        ),
                    )
                    // Weight 1 takes all height the other children leave unused in the full-size
                    // column, which pushes the button dock to the bottom edge; without it, the
                    // dock would sit directly under the text.
                    Spacer(modifier = Modifier.weight(1f))
                    PelneTroButtonDock(Modifier) {
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.try_again),
                            onClick = onTryAgain
                        )
                    }
                }
            })
    }
    // Swallows the system back press on this screen
    BackHandler(
        onBack = {}
    )
}

/**
 * The callbacks are no-ops, so tapping close or try again in the preview does nothing.
 */
@Preview
@Composable
fun PaymentCanceledPreview() {
    PaymentCanceledScreen(
        onTryAgain = {},
        onClose = {}
    )
}
