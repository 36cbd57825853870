/*
 * Draws a full-screen offline notice for the alarm: a slashed wifi icon, a heading and an
 * instruction paragraph stacked in a centred column on the disabled background colour. It takes no
 * parameters and holds no state, so it has no callbacks and cannot be dismissed from here.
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
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun AlarmIsOffline() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundDisabled),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Padding comes before size, so the glyph is 48 and its whole footprint is 48 + 2×16 = 80.
        PelneTroIcon(
            icon = Icons.WIFI_SLASH,
            modifier = Modifier
                .padding(MainTheme.dimens.spacing16)
                .size(MainTheme.dimens.spacing48)
        )
        PelneTroLabelLargeText(
            text = stringResource(R.string.alarm_is_offline),
            modifier = Modifier.padding(MainTheme.dimens.spacing16),
            textAlign = TextAlign.Center
        )
        // The horizontal padding of 48, wider than the heading's 16, narrows the instruction
        // paragraph so it wraps into a tighter centred block.
        PelneTroParagraphMediumText(
            text = stringResource(R.string.alarm_is_offline_instructions),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing48),
        )
    }
}
