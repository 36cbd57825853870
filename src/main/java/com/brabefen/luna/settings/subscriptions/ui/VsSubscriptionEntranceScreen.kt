/*
 * Renders a static intro screen for video-streaming lock subscriptions: a top bar with a back
 * arrow, an illustration, a title, a description and a continue button pinned to the bottom. It
 * holds no state of its own. Both user actions are handed straight to the caller's callbacks.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * onBackPressed is wired to the top bar's navigation icon and onContinueClicked to the only
 * button, so the caller decides where each leads.
 */
@Composable
fun VSSubscriptionEntranceScreen(onBackPressed: () -> Unit, onContinueClicked: () -> Unit) {
    // The Surface fills the whole window, while the Scaffold inside it is padded by the system-bar
    // insets so the top bar and content stay clear of the status and navigation bars.
    Surface(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.video_streaming_lock_subscriptions_entrance),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onBackPressed
                )
            }
        ) { padding ->
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // aspectRatio sets height to width divided by 1.5625, so a 360dp-wide screen gives
                // a 230.4dp-tall image. With a null contentDescription, accessibility services
                // skip the image.
                Image(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.5625f),
                    painter = painterResource(id = R.drawable.vs_subscription_entrance_introduction),
                    contentDescription = null
                )

                // The 28 spacing below the title also serves as the gap above the description,
                // which is why the description has no top padding.
                PelneTroHeaderSmallText(
                    modifier = Modifier.padding(
                        start = MainTheme.dimens.spacing16,
                        top = MainTheme.dimens.spacing28,
                        end = MainTheme.dimens.spacing16,
                        bottom = MainTheme.dimens.spacing28
                    ),
                    text = stringResource(id = R.string.video_streaming_lock_introduction_title)
                )

                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(
                        start = MainTheme.dimens.spacing16,
                        end = MainTheme.dimens.spacing16,
                        bottom = MainTheme.dimens.spacing16
                    ),
                    text = stringResource(id = R.string.video_streaming_lock_introduction_description)
                )

                // A weighted spacer takes all leftover height in the Column, which pushes the
                // button dock to the bottom edge. When the content already fills the height, the
                // spacer gets zero.
                Spacer(modifier = Modifier.weight(1f))

                // The dock holds just the continue button and is given a plain Modifier.
                PelneTroButtonDock(
                    buttons = {
                        PelneTroPrimaryButton(
                            text = stringResource(id = R.string.all_continue),
                            onClick = onContinueClicked
                        )
                    },
                    modifier = Modifier
                )
            }
        }
    }
}

/**
 * No-op lambdas let the screen render in the IDE preview without any navigation set up.
 */
@Preview
@Composable
fun VSSubscriptionEntrancePreview() {
    VSSubscriptionEntranceScreen(
        onBackPressed = {},
        onContinueClicked = {}
    )
}
