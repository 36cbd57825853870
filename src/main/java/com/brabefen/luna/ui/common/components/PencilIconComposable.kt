/*
 * Keeps one composable lambda that draws the pencil icon at 24dp width, and invoke hands out that
 * same lambda.
 */
package com.brabefen.luna.ui.common.components

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.Icons

internal object PencilIconComposable {

    private val pencilIcon: @Composable () -> Unit = {
        PelneTroIcon(
            Modifier.width(24.dp),
            Icons.PENCIL
        )
    }

    /**
     * Returns the lambda itself, so drawing the icon needs a second call inside composition.
     */
    operator fun invoke() = pencilIcon
}
