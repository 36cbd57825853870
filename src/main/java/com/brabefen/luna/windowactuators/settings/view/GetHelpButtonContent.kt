/*
 * Renders a tertiary button labelled with the get_help string; its click asks the view model for
 * the help intent through openHelpAction.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.pelnetro.design.composables.button.PelneTroTertiaryButton

class GetHelpButtonContent(private val viewModel: WADeviceSettingsViewModel) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PelneTroTertiaryButton(
            text = stringResource(R.string.get_help),
            onClick = openHelpAction(viewModel),
        )
    }
}
