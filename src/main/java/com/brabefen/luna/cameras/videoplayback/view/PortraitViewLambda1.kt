/*
 * A composable that emits nothing, which PortraitViewLambda2 passes to PortraitView as
 * videoContainer.
 */
package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.Composable

internal val PortraitViewLambda1: @Composable () -> Unit = {}
