/*
 * Renders a primary design-system button with the localized continue label, packaged as a reusable
 * composable function object.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class ContinueButtonContent(private val onContinue: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Each click calls onContinue directly, with nothing added around it.
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            onClick = onContinue
        )
    }
}
