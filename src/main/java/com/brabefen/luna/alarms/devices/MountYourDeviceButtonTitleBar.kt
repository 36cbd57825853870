/*
 * Supplies a shared top bar lambda with a resource-backed title for reuse across screens.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

/**
 * Must be invoked from composable code, because the title is resolved through stringResource.
 */
internal object MountYourDeviceButtonTitleBar {
    /**
     * Top bar titled with the configure button title.
     */
    val instance: @Composable () -> Unit = {
        PelneTroTopBar(
            title = stringResource(id = R.string.configure_button_title),
        )
    }
}
