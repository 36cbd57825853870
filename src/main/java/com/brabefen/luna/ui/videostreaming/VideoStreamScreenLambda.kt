package com.brabefen.luna.ui.videostreaming

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.theme.Icons

/**
 * Held in an object, so every caller shares this one lambda instance instead of creating a new
 * one.
 */
object VideoStreamScreenLambda {
    // Content shown inside AnimatedVisibility when living has lasted too long
    val render: @Composable AnimatedVisibilityScope.() -> Unit = {
        LivingPromptText(stringResource(R.string.video_streaming_too_long_living), Icons.CLOCK)
    }
}
