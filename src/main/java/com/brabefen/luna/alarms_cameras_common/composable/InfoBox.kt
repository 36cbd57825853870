/*
 * Shows the given text in a full-width, gray, rounded panel, preceded by a small info icon, with
 * the icon and text in the same secondary content color.
 */
package com.brabefen.luna.alarms_cameras_common.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphExtraSmallText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.gray10

@Composable
fun InfoBox(
    text: String
) {
    // The outer padding comes before the background, so the gray panel is inset by spacing16 from
    // its parent. fillMaxWidth then fills the width that is left.
    Surface(
        modifier = Modifier
            .padding(MainTheme.dimens.spacing16)
            .fillMaxWidth(),
        shape = RoundedCornerShape(MainTheme.dimens.spacing8),
        color = gray10,
    ) {
        // The inner padding keeps the content off the panel edges. spacedBy puts a spacing4 gap
        // between the icon and the text, and top alignment keeps the icon level with the first
        // line of the text.
        Row(
            modifier = Modifier.padding(MainTheme.dimens.spacing16),
            horizontalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing4),
            verticalAlignment = Alignment.Top
        ) {
            // The icon uses spacing16 as its size and matches the text color.
            PelneTroIcon(
                modifier = Modifier.size(MainTheme.dimens.spacing16),
                icon = Icons.INFO_CIRCLE,
                tint = MainTheme.colors.contentSecondary
            )
            PelneTroParagraphExtraSmallText(
                color = MainTheme.colors.contentSecondary,
                text = text,
            )
        }
    }
}
