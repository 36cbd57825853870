/*
 * Draws a full-width alert banner on the theme's negative background: an icon, a fixed gap and a
 * label, with the icon and text both in the inverse primary content color. The isPanic flag
 * changes only which icon is shown. The text and colors stay the same for both kinds. The two
 * previews render one banner of each kind.
 */
package com.brabefen.luna.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun EventTriggeredAlert(
    text: String,
    modifier: Modifier = Modifier,
    isPanic: Boolean = false
) {
    // The caller's modifier comes first, so fillMaxWidth, background and padding are applied after
    // anything it sets. Because background comes before padding, the colored area also covers the
    // 16 padding around the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MainTheme.colors.backgroundNegative)
            .padding(MainTheme.dimens.spacing16),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        PelneTroIcon(
            modifier = Modifier.size(MainTheme.dimens.spacing24),
            icon = if (isPanic) Icons.PANIC_BUTTON else Icons.EXCLAMATION_TRIANGLE,
            tint = MainTheme.colors.contentInversePrimary
        )

        Spacer(Modifier.width(MainTheme.dimens.spacing16))

        PelneTroLabelMediumText(
            text = text,
            color = MainTheme.colors.contentInversePrimary
        )
    }
}

@Composable
@Preview
fun EventTriggeredAlertPanicAlarmPreview() {
    EventTriggeredAlert(
        text = "Panic button event message",
        isPanic = true
    )
}

@Composable
@Preview
fun EventTriggeredAlertPreview() {
    EventTriggeredAlert(text = "Alarm triggered message")
}
