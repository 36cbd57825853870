/*
 * Exposes a reusable top bar lambda whose title comes from a string resource.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

/**
 * The lambda takes no arguments, so every use shows the same title.
 */
internal object InstallationGuideTitleBar {
    /**
     * Top bar titled with the install device text.
     */
    val instance: @Composable () -> Unit = {
        PelneTroTopBar(
            title = stringResource(id = R.string.universal_install_device),
        )
    }
}
