/*
 * Shows a full-width, light-blue strip with a message at the start and a tappable action label at
 * the end, pushed apart by SpaceBetween and centred vertically. Only the action label is
 * clickable, and tapping it calls onClick. The preview renders the strip with sample text and a
 * handler that does nothing.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.MainTheme

@Composable
fun InformationalBanner(
    text: String,
    buttonText: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so fillMaxWidth, the fixed background colour and the
    // padding are chained after whatever the caller set.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFE2F1FF))
            .padding(horizontal = MainTheme.dimens.spacing16,
                vertical = 19.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        PelneTroLabelMediumText(
            text = text,
            color = MainTheme.colors.contentPrimary
        )
        // No padding comes before clickable, so the tap area is only the text's own bounds.
        PelneTroLabelSmallText(
            modifier = Modifier
                .clickable { onClick() },
            text = buttonText,
            color = MainTheme.colors.contentAccent
        )
    }
}

@Preview
@Composable
fun InformationalBannerPreview() {
    InformationalBanner(
        text = "Update Available",
        buttonText = "Update",
        onClick = {}
    )
}
