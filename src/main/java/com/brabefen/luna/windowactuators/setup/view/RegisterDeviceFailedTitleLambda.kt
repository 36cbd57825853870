/*
 * Draws a top bar whose title is the register-failed string. stringResource resolves it from
 * resources during composition, so the text follows the current configuration.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

object RegisterDeviceFailedTitleLambda {
    @Composable
    fun Content() {
        PelneTroTopBar(
            title = stringResource(R.string.wa_hub_setup_device_register_failed_title),
        )
    }
}
