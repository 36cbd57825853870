/*
 * Draws the design system's secondary button with the stored label and click callback. It can only
 * be invoked from inside composition.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.button.PelneTroSecondaryButton

class SecondaryButtonContentLambda(
    private val text: String,
    private val onClick: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        PelneTroSecondaryButton(
            text = text,
            onClick = onClick,
        )
    }
}
