/*
 * Shows a tertiary get-help button that forwards clicks to the caller's onHelp through a
 * HelpClickAction.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroTertiaryButton

@Composable
fun HelpButtonContent(
    onHelp: () -> Unit
) {
    PelneTroTertiaryButton(
        text =  stringResource(R.string.get_help),
        onClick = remember(onHelp) { HelpClickAction(onHelp) }
    )
}
