/*
 * Shows a top bar with the set-up-device title and an XMARK navigation icon; tapping the icon
 * reports a quit ButtonClick event when a tracker is given, then calls onQuit with true.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

/**
 * This bar only ever passes true to onQuit.
 */
internal class ChooseLockTopBar(
    private val onTrigger: ((TrackingEventTrigger) -> Unit)?,
    private val onQuit: (Boolean) -> Unit
) {

    @Composable
    operator fun invoke() {
        PelneTroTopBar(
            title = stringResource(id = R.string.all_set_up_device),
            navIcon = Icons.XMARK.resId,
            onNavClick = {
                onTrigger?.invoke(TrackingEventTrigger.ButtonClick(TrackingEventButtonQuit))
                onQuit(true)
            }
        )
    }

}
