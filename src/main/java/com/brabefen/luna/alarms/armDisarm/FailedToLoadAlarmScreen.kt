/*
 * Renders a full-screen error state: a column centered both ways on the disabled background color,
 * holding a warning icon above a centered, localized label. It takes no parameters and holds no
 * state, so every call draws the same content.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun FailedToLoadAlarmScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundDisabled),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon reuses the 64 spacing token as its width and height.
        PelneTroIcon(
            icon = Icons.EXCLAMATION_CIRCLE,
            modifier = Modifier.size(MainTheme.dimens.spacing64),
            tint = MainTheme.colors.contentPrimary
        )

        // The two chained padding calls add up: 64 on each side horizontally, plus 32 on top to
        // separate the text from the icon.
        PelneTroLabelLargeText(
            modifier = Modifier
                .padding(horizontal = MainTheme.dimens.spacing64)
                .padding(top = MainTheme.dimens.spacing32),
            text = stringResource(id = R.string.alarm_arm_disarm_failed_to_load),
            textAlign = TextAlign.Center
        )
    }
}
