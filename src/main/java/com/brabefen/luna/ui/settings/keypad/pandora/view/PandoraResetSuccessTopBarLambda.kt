/*
 * Shows the design-system top bar titled with the localized reset-success string, which
 * stringResource resolves during composition.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

val PandoraResetSuccessTopBarLambda: @Composable () -> Unit = {
    PelneTroTopBar(title = stringResource(R.string.pandora_reset_keypad_success_title))
}
