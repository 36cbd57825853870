/*
 * Shows a full-screen payment failure message. A top bar has an X icon that calls onClose. A red
 * error icon and a description sit near the top, and a Try again button docked at the bottom calls
 * onTryAgainPayment. The screen holds no state, so both outcomes go back to the caller through the
 * two lambdas.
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
 * The caller owns navigation, so nothing here dismisses the screen or retries the payment by
 * itself.
 */
@Composable
fun PaymentFailedScreen(
    onTryAgainPayment: () -> Unit,
    onClose: () -> Unit
) {
    Surface(modifier = Modifier.fillMaxSize()) {
        // The system bar insets padding keeps the top bar and content clear of the status and
        // navigation bars, while the Surface behind it still fills the whole window.
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.video_streaming_lock_payment_failed_title),
                    navIcon = Icons.XMARK.resId,
                    onNavClick = onClose
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This fixed gap places the icon well below the top bar instead of centring it
                    // vertically.
                    PelneTroVerticalSpacer160()
                    PelneTroIcon(
                        modifier = Modifier.size(MainTheme.dimens.spacing64),
                        icon = Icons.XMARK_CIRCLE_FILLED,
                        tint = MainTheme.colors.error
                    )
                    PelneTroVerticalSpacer48()
                    PelneTroParagraphMediumText(
                        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                        text = stringResource(R.string.video_streaming_lock_payment_failed_description)
                    )
                    // The weighted spacer takes all the height left in the full-size Column, which
                    // pushes the button dock to the bottom edge.
                    Spacer(modifier = Modifier.weight(1f))
                    PelneTroButtonDock(Modifier) {
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.try_again),
                            onClick = onTryAgainPayment
                        )
                    }
                }
            }
        )
    }

    // Because enabled is false, this handler never intercepts, so a system back press goes to any
    // outer handler or the default behaviour.
    BackHandler(enabled = false) {}
}

@Preview
@Composable
fun PaymentFailedPreview() {
    // No-op callbacks let the layout render in the IDE preview without any navigation.
    PaymentFailedScreen(
        onTryAgainPayment = {},
        onClose = {}
    )
}
