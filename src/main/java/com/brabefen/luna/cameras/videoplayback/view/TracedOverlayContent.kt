/*
 * Stores composable overlay content in an object whose invoke renders it within the caller's
 * composition.
 */
package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.Composable

/**
 * Delegates directly to [content].
 */
internal class TracedOverlayContent(
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        content()
    }
}
