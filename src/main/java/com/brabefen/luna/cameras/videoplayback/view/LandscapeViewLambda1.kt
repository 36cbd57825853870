/*
 * A composable that emits nothing, which LandscapeViewLambda2 passes to LandscapeView as
 * videoContainer.
 */
package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.Composable

internal val LandscapeViewLambda1: @Composable () -> Unit = {}
