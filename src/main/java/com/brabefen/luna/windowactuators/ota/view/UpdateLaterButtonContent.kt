/*
 * Calling this inside a composable emits a tertiary update-later button. Its clicks go straight to
 * the callback supplied at construction.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroTertiaryButton

internal class UpdateLaterButtonContent(private val onClick: () -> Unit) {

    @Composable
    operator fun invoke() {
        PelneTroTertiaryButton(
            text = stringResource(R.string.all_update_later),
            onClick = onClick
        )
    }
}
