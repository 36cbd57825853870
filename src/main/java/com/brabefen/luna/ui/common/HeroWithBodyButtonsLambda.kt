/*
 * Holds a stored composable lambda that emits a primary button and then a secondary button, each
 * with a fixed label. The caller's layout arranges them.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton

internal object HeroWithBodyButtonsLambda {
    val instance: @Composable () -> Unit = {
        PelneTroPrimaryButton(
            text = "primary",
        )
        PelneTroSecondaryButton(
            text = "secondary",
        )
    }
}
