/*
 * Draws the design system's tertiary button with the stored label and click callback. It can only
 * be invoked from inside composition.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.button.PelneTroTertiaryButton

class TertiaryButtonContentLambdaAlt(
    private val text: String,
    private val onClick: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        PelneTroTertiaryButton(
            text = text,
            onClick = onClick,
        )
    }
}
