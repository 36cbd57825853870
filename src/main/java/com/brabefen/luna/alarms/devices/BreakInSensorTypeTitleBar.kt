/*
 * Provides one shared top bar lambda whose title is read from resources when composed.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

/**
 * Call instance only inside a composable, since stringResource needs a composition.
 */
internal object BreakInSensorTypeTitleBar {
    /**
     * Top bar titled with the sensor mode title.
     */
    val instance: @Composable () -> Unit = {
        PelneTroTopBar(
            title = stringResource(id = R.string.sensor_mode_title),
        )
    }
}
