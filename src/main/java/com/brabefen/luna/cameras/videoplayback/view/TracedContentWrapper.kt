/*
 * Holds a composable lambda as a composable function object, usable where that function type is
 * expected.
 */
package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.Composable

/**
 * Delegates directly to [content].
 */
internal class TracedContentWrapper(
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        content()
    }
}
