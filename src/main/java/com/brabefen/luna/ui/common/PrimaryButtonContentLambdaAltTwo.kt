/*
 * Draws the design system's primary button with the stored label and click callback. It can only
 * be invoked from inside composition.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class PrimaryButtonContentLambdaAltTwo(
    private val text: String,
    private val onClick: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        PelneTroPrimaryButton(
            text = text,
            onClick = onClick,
        )
    }
}
