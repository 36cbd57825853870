/*
 * Renders the full-screen state for cloud video without a subscription: a top bar with a back
 * arrow, a greyed cloud-video icon with explanatory text, and a docked button to explore
 * subscriptions. The screen handles no navigation itself. The back arrow and the button only
 * invoke the callbacks passed in, so the caller decides where they lead. A preview composable
 * renders it with empty callbacks.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Fixed vertical gap that pushes the icon down from the top bar; being internal, it is visible
 * across the module.
 */
internal val columnTopSpacing = 200.dp

@Composable
fun CloudVideoNotSubscribedScreen(
    onBackPressed: () -> Unit,
    goToSubscription: () -> Unit,
) {
    // Surface fills the whole screen so the Scaffold sits on a themed background.
    Surface(modifier = Modifier.fillMaxSize()) {
        // The Scaffold is inset by the system bars so the top bar and the button dock are not
        // drawn under the status or navigation bar.
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.video_streaming_lock_cloud_video_activity_title),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = {
                        onBackPressed()
                    },
                )
            }) {
            // The content column applies the padding values supplied by the Scaffold, so it starts
            // below the top bar rather than behind it.
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // This Spacer has no size of its own, so its height comes only from this padding
                // and equals columnTopSpacing.
                Spacer(modifier = Modifier.padding(top = columnTopSpacing))
                PelneTroIcon(
                    modifier = Modifier.size(MainTheme.dimens.spacing64),
                    icon = Icons.CLOUD_VIDEO,
                    tint = MainTheme.colors.contentDisabled,
                )
                PelneTroParagraphSmallText(
                    modifier = Modifier.padding(
                        horizontal = MainTheme.dimens.spacing16,
                        vertical = MainTheme.dimens.spacing8
                    ),
                    text = stringResource(id = R.string.video_streaming_lock_cloud_video_not_subscribed),
                    color = MainTheme.colors.contentSecondary,
                )
                // The weight takes all the remaining height, which pins the button dock to the
                // bottom of the column.
                Spacer(modifier = Modifier.weight(1f))
                PelneTroButtonDock {
                    PelneTroPrimaryButton(
                        text = stringResource(id = R.string.video_streaming_lock_cloud_video_explore_subscription),
                        onClick = {
                            goToSubscription()
                        },
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewCloudVideoNotSubscribedScreen() {
    // Preview only; the empty lambdas mean taps on the back arrow or the button do nothing.
    CloudVideoNotSubscribedScreen(
        onBackPressed = { }, goToSubscription = {})
}
