/*
 * Draws a top bar with a fixed title from string resources and a left-arrow navigation icon whose
 * click calls onBack. invoke is @Composable, so it must be called from composition.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

internal class CloudVideoActivityTopBarContent(
    private val onBack: () -> Unit,
) {

    @Composable
    fun invoke() {
        PelneTroTopBar(
            title = stringResource(R.string.video_streaming_lock_cloud_video_activity_title),
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick = onBack,
        )
    }
}
