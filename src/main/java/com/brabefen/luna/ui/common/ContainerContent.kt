/*
 * Wraps a composable lambda so that invoking the object emits that content.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable

internal class ContainerContent(
    private val content: @Composable () -> Unit
) {

    @Composable
    operator fun invoke() {
        content()
    }
}
