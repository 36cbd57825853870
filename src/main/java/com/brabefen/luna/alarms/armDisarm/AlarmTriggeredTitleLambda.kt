/*
 * Shows a top bar titled with the alarm-triggered string; the invoke operator lets callers use the
 * object itself as a composable call.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

object AlarmTriggeredTitleLambda {
    @Composable
    operator fun invoke() {
        PelneTroTopBar(
            stringResource(id = R.string.alarm_triggered_label)
        )
    }
}
