/*
 * Keeps one top bar lambda whose title string is resolved at composition time.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

/**
 * The single instance property is shared by every caller; it holds no state.
 */
internal object PanicButtonTitleBar {
    /**
     * Top bar titled with the panic alarm text.
     */
    val instance: @Composable () -> Unit = {
        PelneTroTopBar(
            title = stringResource(id = R.string.panic_alarm),
        )
    }
}
