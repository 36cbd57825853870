/*
 * Asks the view model for the troubleshooting intent when invoked, and uses no returned value
 * here.
 */
package com.brabefen.luna.windowactuators.settings.view

import com.brabefen.luna.windowactuators.settings.viewmodel.WAHubSettingsViewModel

internal class TroubleshootingOpener(
    private val viewModel: WAHubSettingsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.getTroubleshootingIntent()
    }
}
