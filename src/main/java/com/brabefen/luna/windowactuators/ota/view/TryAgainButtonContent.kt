/*
 * Renders a primary try-again button as a callable composable. The click handler passed at
 * construction is forwarded unchanged to the button.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

internal class TryAgainButtonContent(private val onClick: () -> Unit) {

    @Composable
    operator fun invoke() {

        PelneTroPrimaryButton(
            text = stringResource(R.string.try_again),
            onClick = onClick
        )
    }
}
