/*
 * Builds composable content for a primary button labelled with the save-changes string resource
 * that runs the given click action; the label resolves when the content composes.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

@Suppress("FunctionName")
fun SaveButtonContent(
    onClick: () -> Unit
): @Composable () -> Unit = {
    PelneTroPrimaryButton(
        text = stringResource(R.string.save_changes),
        onClick = onClick
    )
}
