/*
 * Shows a full-screen notice about trouble with cloud video: a top bar with a back arrow, a
 * cloud-video icon in the theme's disabled colour, an explanatory paragraph, and a help button
 * kept at the bottom. The screen holds no state. Both user actions go straight to the
 * onBackPressed and onGetHelp callbacks the caller supplies, so the caller owns all navigation.
 * All visible text comes from string resources.
 */
package com.brabefen.luna.settings.subscriptions.ui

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
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Fixed 200 dp gap above the icon, the same on every screen height; internal, so only this module
 * can read it.
 */
internal val topSpacing = 200.dp

/**
 * Passes no-op callbacks, so tapping back or help in the preview does nothing.
 */
@Preview
@Composable
internal fun PreviewCloudVideoTroubleScreen() {
    CloudVideoTroubleScreen(
        onBackPressed = {},
        onGetHelp = {}
    )
}

@Composable
fun CloudVideoTroubleScreen(
    onBackPressed: () -> Unit,
    onGetHelp: () -> Unit
) {
    // The Surface fills the window and paints the background; the Scaffold inside is inset by the
    // system bars so the top bar and dock stay clear of them.
    Surface(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.video_streaming_lock_cloud_video_activity_title),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onBackPressed
                )
            }
        ) { paddings ->
            Column(
                modifier = Modifier
                    .padding(paddings)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Top padding on an empty Spacer gives it a height of topSpacing, which pushes the
                // icon down.
                Spacer(Modifier.padding(top = topSpacing))
                // Sized by the theme's spacing64 dimension rather than a fixed dp value.
                PelneTroIcon(
                    modifier = Modifier.size(MainTheme.dimens.spacing64),
                    icon = Icons.CLOUD_VIDEO,
                    tint = MainTheme.colors.contentDisabled
                )
                // The Column centres this paragraph horizontally, and the padding keeps it off the
                // screen edges.
                PelneTroParagraphSmallText(
                    modifier = Modifier.padding(
                        horizontal = MainTheme.dimens.spacing16,
                        vertical = MainTheme.dimens.spacing8
                    ),
                    text = stringResource(R.string.video_streaming_lock_cloud_video_trouble),
                    color = MainTheme.colors.contentSecondary
                )
                // Pushes the help button dock to the bottom of the screen
                Spacer(Modifier.weight(1f))
                // Help is the only action in the dock; back navigation is handled by the top bar.
                PelneTroButtonDock {
                    PelneTroTertiaryButton(
                        text = stringResource(R.string.get_help),
                        onClick = onGetHelp
                    )
                }
            }
        }
    }
}
