/*
 * Shows a guest a full-screen, centred notice that a panic or fire alarm is active. It offers no
 * action. The isPanic flag picks both the icon and the instruction text, so the two always match.
 * Two previews render each variant.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun AlarmDashboardPanicOrFireAlarmTriggeredForGuest(
    isPanic: Boolean
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weights 0.6 above and 0.8 below split the free height 3:4, so the icon and text sit
        // a little above the vertical middle.
        Spacer(modifier = Modifier.weight(0.6f))
        // Panic uses the panic-button icon and fire uses the warning triangle. Both take the
        // negative background colour as tint.
        PelneTroIcon(
            modifier = Modifier
                .padding(bottom = MainTheme.dimens.spacing16)
                .size(MainTheme.dimens.spacing80),
            icon = if (isPanic) Icons.PANIC_BUTTON else Icons.EXCLAMATION_TRIANGLE,
            tint = MainTheme.colors.backgroundNegative
        )

        // These are guest-specific strings, separate from the owner screen's texts.
        val headingText = if (isPanic) {
            stringResource(R.string.alarm_disarm_instructions_panic_guest)
        } else {
            stringResource(R.string.alarm_disarm_instructions_fire_guest)
        }
        // Horizontal padding and centred alignment keep long instructions wrapped evenly within
        // the screen edges.
        PelneTroParagraphMediumText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = headingText,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.weight(0.8f))
    }
}

/**
 * Renders the fire variant (isPanic = false).
 */
@Preview(showBackground = true)
@Composable
fun AlarmDashboardFireAlarmTriggeredForGuestPreview() {
    AlarmDashboardPanicOrFireAlarmTriggeredForGuest(
        isPanic = false
    )
}

/**
 * Renders the panic variant (isPanic = true).
 */
@Preview(showBackground = true)
@Composable
fun AlarmDashboardPanicTriggeredForGuestPreview() {
    AlarmDashboardPanicOrFireAlarmTriggeredForGuest(
        isPanic = true
    )
}
