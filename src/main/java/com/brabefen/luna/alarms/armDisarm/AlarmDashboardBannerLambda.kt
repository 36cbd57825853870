/*
 * Shows a banner message as small label text in the theme's secondary content color; the
 * AnimatedContentScope receiver means it is called within an AnimatedContent content block.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.MainTheme

object AlarmDashboardBannerLambda {
    @Composable
    fun AnimatedContentScope.renderBanner(
        targetMessage: String
    ) {
        PelneTroLabelSmallText(
            text = targetMessage,
            color = MainTheme.colors.contentSecondary
        )
    }
}
